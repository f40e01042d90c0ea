/*
 * A Volley request that sends its map as form fields and turns the decoded body into a
 * QuestionListResponse before delivery.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

import net.selvatro.android.ds.QuestionListResponse;

/**
 * The question-list request: a POST of the given fields whose answer is a
 * {@link QuestionListResponse}.
 */
public final class PostRequest extends Request<QuestionListResponse> {

	private final Response.Listener<QuestionListResponse> listener;
	private final Map<String, String> params;

	public PostRequest(int method, String url, Response.ErrorListener errorListener,
			Response.Listener<QuestionListResponse> listener, Map params) {
		super(method, url, errorListener);
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected final Response<QuestionListResponse> parseNetworkResponse(NetworkResponse response) {
		try {
			if (ResponseDecoder.instance == null)
				ResponseDecoder.instance = new ResponseDecoder();
			// The body bytes are decoded first and then read with the default charset.
			String responseStr = new String(ResponseDecoder.instance.decode(response.data));
			// Gson returns null for an empty body, which the check below catches.
			QuestionListResponse r = new JsonParser().parse(responseStr, QuestionListResponse.class);
			// QuestionListListener reads the status without a check, so an answer without one is an error.
			if (r != null && r.getSelvatro() != null && r.getSelvatro().getStatus() != null)
				return Response.success(r, HttpHeaderParser.parseCacheHeaders(response));
			// Reached when the JSON parsed but lacks the status.
			return Response.error(new VolleyError("Proper response not received."));
		} catch (Exception e) {
			// Decoder or JSON failures become an error instead of a crash.
			return Response.error(new VolleyError("Error reading result."));
		}
	}

	@Override
	protected final void deliverResponse(QuestionListResponse response) {
		// Only successful parses arrive here.
		listener.onResponse(response);
	}

	@Override
	protected final Map<String, String> getParams() {
		return params;
	}
}
