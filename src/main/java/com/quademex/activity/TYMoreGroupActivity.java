/*
 * Builds a category browser from CategoryUtils.getConfigItems(). Each top-level item (one with a
 * null parent id) gets an inflated row with an icon, a title and a grid of its child items.
 * initGroupViews does this in one pass, calling getChildItems once per visible category. The
 * activity is the click listener for every grid and for the all-type button, and both open
 * TYTuangouAllListActivity with a ConfigItem in the "ConfigType" extra.
 */
package com.quademex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.adapter.MoreGridAdapter;
import com.quademex.component.TYGridView;
import com.quademex.exception.AppException;
import com.quademex.model.ConfigItem;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;

import java.util.ArrayList;

public class TYMoreGroupActivity extends TYBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout moreContainer;
    private TextView allTypeButton;
    private ArrayList<ConfigItem> topItems;
    /**
     * Reassigned by every getChildItems call, so once setup finishes it refers to the child list
     * of the last visible top-level category; each earlier list was handed to its own grid
     * adapter.
     */
    private ArrayList<ConfigItem> childItems;

    @Override
    protected void initialize(Bundle savedInstanceState) throws AppException {
        super.initialize(savedInstanceState);
        addContentLayout(R.layout.ui_more_group_layout);
        setTitleRes(R.string.tuangou_header_item_other);
        hideRightIcon();
        hideRightMapIcon();
        initExtras();
        initGroupViews();
    }

    @Override
    protected void finishPage() {
        finish();
    }

    // initialize extras
    private void initExtras() {

    }

    // initialize views
    private void initGroupViews() {
        moreContainer = (LinearLayout) findViewById(R.id.more_ll);
        allTypeButton = (TextView) findViewById(R.id.more_alltype_btn);
        // The listener is wired before the empty-list return below, so the all-type button still
        // works when no categories are available.
        allTypeButton.setOnClickListener(this);
        ArrayList<ConfigItem> items = (ArrayList<ConfigItem>) CategoryUtils.getConfigItems();
        if (items == null || items.size() <= 0) {
            return;
        }
        ArrayList<ConfigItem> subItems = new ArrayList<ConfigItem>();
        for (ConfigItem item : items) {
            // Only items with a null parent id become rows; e.g. for A(pid null), B(pid equal to
            // A's id), C(pid null), the rows are A and C, and B shows up inside A's grid.
            if (item.getPid() == null) {
                subItems.add(item);
            }
        }
        int subItemSize = subItems.size();
        topItems = new ArrayList<ConfigItem>();
        for (int i = 0; i < subItemSize; i++) {
            ConfigItem subItem = subItems.get(i);
            LinearLayout view = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ui_more_group_item, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_name);
            ImageView groupImage = (ImageView) view.findViewById(R.id.more_group_img);
            TextView groupTxt = (TextView) view.findViewById(R.id.more_group_title_txt);
            TYGridView groupGrid = (TYGridView) view.findViewById(R.id.more_group_grid);
            MoreGridAdapter adapter = new MoreGridAdapter(this);
            groupGrid.setAdapter(adapter);
            groupGrid.setOnItemClickListener(this);
             // The item named "全部分类" keeps its row but has its header hidden, and its adapter
             // never receives items, so that row shows no children.
             if (!subItem.getName().equals("全部分类")){
                 linearLayout.setVisibility(View.VISIBLE);
            groupImage.setImageResource(AppUtils.getCategoryIconRes(subItem.getId()));
            groupTxt.setText(subItem.getName());
            ArrayList<ConfigItem> childItems = getChildItems(items, subItem.getId());
            // A synthetic first cell named "全部" is prepended with pid "0" and the parent's own id,
            // so tapping it forwards a ConfigItem carrying the top-level category's id rather than
            // a child's.
            ConfigItem item = new ConfigItem();
            item.setName("全部");
            item.setPid("0");
            item.setId(subItem.getId());
            childItems.add(0, item);
            adapter.setItems(childItems);
            }else{
                linearLayout.setVisibility(View.GONE);
            }

            topItems.add(subItem);
            moreContainer.addView(view);
        }
    }

    /**
     * Scans the full list once and keeps items whose pid equals the given id; calling equals on
     * the argument means items with a null pid are skipped, while the argument itself must be
     * non-null.
     */
    private ArrayList<ConfigItem> getChildItems(ArrayList<ConfigItem> items, String pid) {
        childItems = new ArrayList<ConfigItem>();
        for (ConfigItem item : items) {
            if (pid.equals(item.getPid())) {
                this.childItems.add(item);
            }
        }
        return this.childItems;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        ConfigItem item = (ConfigItem) adapter.getItem(position);
        Intent intent = new Intent(this, TYTuangouAllListActivity.class);
        intent.putExtra("ConfigType", item);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.more_alltype_btn:
            Intent intent = new Intent(this, TYTuangouAllListActivity.class);
            // Forwards the first entry of CategoryUtils.getGrouponItems(), so that list must hold
            // at least one item when the button is pressed.
            intent.putExtra("ConfigType", CategoryUtils.getGrouponItems().get(0));
            startActivity(intent);
            break;
        default:
            break;
        }
    }
}
