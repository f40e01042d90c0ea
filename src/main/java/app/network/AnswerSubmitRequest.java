package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

import net.selvatro.android.ds.AnswerSubmitResponse;

/**
 * A very specific extension of {@link Request Request} class for submitting
 * answers to server.
 * */
public final class AnswerSubmitRequest extends Request<AnswerSubmitResponse> {

	private final Response.Listener<AnswerSubmitResponse> listener;
	private final Map<String, String> params;

	/**
	 * @param method
	 *            Ignored; the request is always a POST
	 * @param url
	 *            URL for doing post
	 * @param errorListener
	 *            Error listener to be attached
	 * @param listener
	 *            Listener for receiving {@link AnswerSubmitResponse response}.
	 * @param params
	 *            Map returned by {@link #getParams()}
	 */
	public AnswerSubmitRequest(int method, String url,
			SubmitErrorListener errorListener,
			SubmitResponseListener listener, Map params) {
		// The method argument is ignored. The request is always sent as a POST.
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.params = params;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Response<AnswerSubmitResponse> parseNetworkResponse(
			NetworkResponse response) {
		try {
			// An empty body is reported as an error rather than parsed.
			if (response.data.length == 0)
				return Response.error(new VolleyError("No response received."));
			else {
				// The decoder is created once and shared by all requests.
				if (ResponseDecoder.instance == null)
					ResponseDecoder.instance = new ResponseDecoder();

				byte[] decoded = ResponseDecoder.instance.decode(response.data);

				// Uses the platform default charset.
				String responseStr = new String(decoded);

				// Drop trailing commas before closing braces
				responseStr = responseStr.replaceAll("(,\\s*\\})", "}");

				AnswerSubmitResponse submitResponse = new JsonParser().parse(responseStr,
						AnswerSubmitResponse.class);
				if (submitResponse != null)
					return Response.success(submitResponse, HttpHeaderParser.parseCacheHeaders(response));
				else
					return Response.error(new VolleyError(
							"Proper response not received."));
			}

		} catch (Exception e) {
			// Any decode or parse failure becomes a VolleyError, so the error listener always gets
			// a result.
			e.printStackTrace();
			return Response.error(new VolleyError("Error reading result."));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void deliverResponse(AnswerSubmitResponse response) {
		listener.onResponse(response);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Map<String, String> getParams() {
		return params;
	}

}
