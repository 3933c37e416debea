package stubserver;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): groupapply.php,
 * the deals tab's two promo banners: the {@link Data.Ad}s of kind "banner" as {image,
 * image_href}, as {@link AdvApply} answers the slider.
 */
class GroupApply extends AdvApply {

	GroupApply() {
		super("banner");
	}
}
