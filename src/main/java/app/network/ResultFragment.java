package app.network;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.selvatro.android.MyActivity;
import net.selvatro.android.constants.PrepConstant;
import net.selvatro.android.ds.QuestionListResponse;

/**
 * The answer to the question-list request: the server's message, its message button, and a way
 * on to the top scorers or, when there are none, straight to the test.
 */
public final class ResultFragment extends BaseFragment implements View.OnClickListener {

    /**
     * scorerLists holds the top scorer lists, or null when hasScorers is false. The screen has no
     * use for msgURLType or mode: the message button opens msgURL as it is, and the test it leads
     * to is always an online one.
     */
    public static ResultFragment newInstance(int depth, String message, String msgBtn, String msgURLType, String msgURL,
            int mode, QuestionListResponse response, boolean hasScorers, ArrayList scorerLists) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putInt("index", depth);
        args.putString("message", message);
        args.putString("msgBtn", msgBtn);
        args.putString("msgURL", msgURL);
        args.putParcelable("response", response);
        // The lists go on to TopScoreFragment under its own keys.
        Bundle scores = new Bundle();
        int count = hasScorers && scorerLists != null ? scorerLists.size() : 0;
        for (int i = 0; i < count; i++) {
            scores.putParcelableArrayList(TopScoreFragment.decode(22, 3, -11) + i, (ArrayList) scorerLists.get(i));
        }
        args.putBundle("scores", count > 0 ? scores : null);
        fragment.arguments = args;
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflateOverlay(inflater, container, ResourceIds.LayoutIds.result_fragment_layout);
        ((TextView) view.findViewById(ResourceIds.ViewIds.message)).setText(arguments.getString("message"));
        TextView messageButton = (TextView) view.findViewById(ResourceIds.ViewIds.messageButton);
        String msgBtn = arguments.getString("msgBtn");
        if (msgBtn != null && msgBtn.length() > 0) {
            messageButton.setText(msgBtn);
            messageButton.setOnClickListener(this);
        } else {
            messageButton.setVisibility(View.GONE);
        }
        view.findViewById(ResourceIds.ViewIds.cont).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ViewIds.messageButton) {
            String url = arguments.getString("msgURL");
            if (url != null && url.length() > 0) {
                ApiClient.openUri((FragmentActivity) activity, url);
            }
            return;
        }
        MyActivity myActivity = (MyActivity) activity;
        if (myActivity == null || myActivity.fragmentNavigator.isBusy()) {
            return;
        }
        QuestionListResponse response = arguments.getParcelable("response");
        // The list of this app's subject, matched as QuestionListListener matched it.
        List<QuestionListResponse.Lists> lists = response.getSelvatro().getList();
        int questionIndex = 0;
        for (int i = 0; i < lists.size(); i++) {
            if (PrepConstant.apiHost.equals(lists.get(i).getSubjectid())) {
                questionIndex = i;
                break;
            }
        }
        BaseFragment next;
        Bundle scores = arguments.getBundle("scores");
        if (scores != null) {
            next = new TopScoreFragment();
            Bundle args = new Bundle();
            args.putInt("index", myActivity.fragmentDepth);
            args.putInt(TopScoreFragment.decode(19, -3, -16), questionIndex);
            args.putParcelable(TopScoreFragment.decode(0, 1, 0), response);
            args.putBundle(TopScoreFragment.decode(22, 3, -11), scores);
            next.arguments = args;
        } else {
            next = TestMode.newInstance(myActivity.fragmentDepth, questionIndex, response);
        }
        replaceOnTop(next);
    }
}
