package stubserver;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): one php file of
 * the server's API. An implementation is registered per php file name with
 * {@link StubServer#register(String, Api)} and switches on {@link Request#act()} inside; an act it
 * does not know answers {@link Reply#unknown(Request)}.
 */
public interface Api {

	/** Answers one request; called with the server's data locked, so it may read and change it. */
	Reply handle(Request r) throws Exception;
}
