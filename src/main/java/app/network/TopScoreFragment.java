/*
 * Shows a fragment of top-score lists and then hands over to TestMode. onCreateView reads a
 * question index, a question list and a bundle of score lists from the arguments. fillScoreTabs
 * inflates one row per Scorer into the daily, weekly, monthly or latest group. onClick steps
 * currentTab through those groups before replacing this fragment. onClick relies on fields set in
 * onCreateView (rootView, tabCount, currentTab, questionIndex, questionList), so presses only make
 * sense once the view exists. Argument keys come from decode, a package-visible helper.
 */
package app.network;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.selvatro.android.MyActivity;
import net.selvatro.android.ds.QuestionListResponse;
import net.selvatro.android.ds.Scorer;

/**
 * Shows up to four score lists (daily, weekly, monthly, latest), one at a time. Each press of the
 * cont view shows the next list. The press made while the last list is shown, or with no lists,
 * opens TestMode.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class TopScoreFragment extends BaseFragment implements View.OnClickListener {
    // Holds the score lists under numbered keys that share the prefix of the bundle's own argument
    // key.
    Bundle scoreBundle;
    // tabCount is the number of lists and currentTab is the index of the visible group, starting
    // at 0; questionIndex is passed on to TestMode.
    int tabCount, currentTab, questionIndex;
    QuestionListResponse questionList;
    ArrayList<ArrayList<Scorer>> scoreLists;
    // Kept for onClick, which looks the four groups up again on every press.
    View rootView;

    private static final byte[] encodedBytes = {6, -14, 16, 3, -9, 8, 1, -32, 31, 12, 3, -32, 21, 16, -1, 1, 1, 7, -12, 4, -9, 3, -14, 14, 5, -11, -23, 31, 12, 3};
	
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated against the container without being attached, so it gets layout
        // params generated by the container; the cast below needs those to be FrameLayout params.
        View rootView = inflater.inflate(ResourceIds.LayoutIds.top_score_fragment_layout, container, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        // The left margin grows with the index argument: with index 2 it is three times
        // screen_padding, so a higher index sits further from the left edge while the gravity pins
        // the view to the right.
        params.setMargins((int) getResources().getDimension(ResourceIds.DimenIds.screen_padding) * (arguments.getInt("index") + 1), 0, 0, 0);
        params.gravity = Gravity.RIGHT;
        rootView.setLayoutParams(params);
        
        questionIndex = arguments.getInt(decode(19, -3, -16));
        questionList = (QuestionListResponse) arguments.getParcelable(decode(0, 1, 0));
        scoreBundle = arguments.getBundle(decode(22, 3, -11));
        // With no score bundle, tabCount and currentTab keep their earlier values (0 on a new
        // fragment), so fillScoreTabs shows only an empty daily group.
        scoreLists = scoreBundle == null ? null : new ArrayList<ArrayList<Scorer>>();

        if (scoreLists != null) {
            // size() counts every entry, so the bundle must hold only the numbered lists: keys
            // ending 0, 1 and 2 give tabCount 3 and fill daily, weekly and monthly.
            tabCount = scoreBundle.size();
            currentTab = 0;

            for (int i = 0; i < tabCount; i++) {
                // Lists are read as the prefix plus 0, 1, 2 and so on; a missing key adds null,
                // and a value that is not an ArrayList fails the cast.
                scoreLists.add((ArrayList<Scorer>) scoreBundle.get(decode(22, 3, -11) + i));
            }
        }

        fillScoreTabs(scoreLists, (ViewGroup) rootView, tabCount);
        rootView.findViewById(ResourceIds.ViewIds.cont).setOnClickListener(this);
        // The field is stored last; before this runs, onClick has no view to search.
        this.rootView = rootView;
        return rootView;
    }

    private void fillScoreTabs(ArrayList<ArrayList<Scorer>> scoreList, ViewGroup rootView, int tabCount) {
        ViewGroup weekly, monthly, daily, latest;

        weekly = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.weekly);
        monthly = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.monthly);
        daily = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.daily);
        latest = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.latest);

        // Only daily starts visible, and onClick reveals the other groups one at a time.
        weekly.setVisibility(ViewGroup.GONE);
        monthly.setVisibility(ViewGroup.GONE);
        daily.setVisibility(ViewGroup.VISIBLE);
        latest.setVisibility(ViewGroup.GONE);

        // List i goes to group i in the order daily, weekly, monthly, latest; lists beyond the
        // fourth fall to default and are not shown.
        for (int i = 0; i < tabCount; i++) {
            switch (i) {
                case 0:
                    ArrayList<Scorer> dailyScores = scoreList.get(0);
                    ViewGroup dailyGroup = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.daily);
                    
                    for (int j = 0; j < dailyScores.size(); j++) {
                        Scorer dailyScore = dailyScores.get(j);
                        // The row is inflated with no parent, so layout_ attributes on its root
                        // are not applied and addView uses the group's default params.
                        View dailyRow = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(ResourceIds.LayoutIds.top_score_fragment_support_layout, null);
                        
                        // Odd rows (the second, fourth and so on) get Integer.MIN_VALUE, which as
                        // an ARGB color is 0x80000000, half-transparent black; even rows keep the
                        // layout's background.
                        if (j % 2 == 1) {
                            dailyRow.setBackgroundColor(Integer.MIN_VALUE);
                        }
                        
                        TextView nameText = (TextView) dailyRow.findViewById(ResourceIds.ViewIds.nameText);
                        TextView scoreText = (TextView) dailyRow.findViewById(ResourceIds.ViewIds.scoreText);
                        nameText.setText(dailyScore.getName());
                        scoreText.setText(dailyScore.getScore());
                        dailyGroup.addView(dailyRow);
                    }
                    
                    break;
                case 1:
                	ArrayList<Scorer> weekScores = scoreList.get(1);
                    ViewGroup weekGroup = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.weekly);
                    
                    for (int j = 0; j < weekScores.size(); j++) {
                        Scorer weekScore = weekScores.get(j);
                        View weekRow = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(ResourceIds.LayoutIds.top_score_fragment_support_layout, null);
                        
                        if (j % 2 == 1) {
                        	weekRow.setBackgroundColor(Integer.MIN_VALUE);
                        }
                        
                        TextView nameText = (TextView) weekRow.findViewById(ResourceIds.ViewIds.nameText);
                        TextView scoreText = (TextView) weekRow.findViewById(ResourceIds.ViewIds.scoreText);
                        nameText.setText(weekScore.getName());
                        scoreText.setText(weekScore.getScore());
                        weekGroup.addView(weekRow);
                    }
                    
                    break;
                case 2:
                	// The monthly and latest cases repeat the daily steps for their own list index
                	// and group.
                	ArrayList<Scorer> monthScores = scoreList.get(2);
                    ViewGroup monthGroup = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.monthly);
                    
                    for (int j = 0; j < monthScores.size(); j++) {
                        Scorer monthScore = monthScores.get(j);
                        View monthRow = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(ResourceIds.LayoutIds.top_score_fragment_support_layout, null);
                        
                        if (j % 2 == 1) {
                            monthRow.setBackgroundColor(Integer.MIN_VALUE);
                        }
                        
                        TextView nameText = (TextView) monthRow.findViewById(ResourceIds.ViewIds.nameText);
                        TextView scoreText = (TextView) monthRow.findViewById(ResourceIds.ViewIds.scoreText);
                        nameText.setText(monthScore.getName());
                        scoreText.setText(monthScore.getScore());
                        monthGroup.addView(monthRow);
                    }
                    
                    break;
                case 3:
                	ArrayList<Scorer> latestScores = scoreList.get(3);
                    ViewGroup latestGroup = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.latest);
                
                    for (int j = 0; j < latestScores.size(); j++) {
                        Scorer latestScore = latestScores.get(j);
                        View latestRow = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        		.inflate(ResourceIds.LayoutIds.top_score_fragment_support_layout, null);
                        
                        if (j % 2 == 1) {
                            latestRow.setBackgroundColor(Integer.MIN_VALUE);
                        }
                        
                        TextView nameText = (TextView) latestRow.findViewById(ResourceIds.ViewIds.nameText);
                        TextView scoreText = (TextView) latestRow.findViewById(ResourceIds.ViewIds.scoreText);
                        nameText.setText(latestScore.getName());
                        scoreText.setText(latestScore.getScore());
                        latestGroup.addView(latestRow);
                    }
                
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Only cont is registered here, but the id check keeps any other view from counting as a
        // press.
        if (v.getId() == ResourceIds.ViewIds.cont) {
            // currentTab is the index of the visible tab, so this is true when the last list is on
            // screen, or at once when there are no lists.
            if (currentTab + 1 >= tabCount) {
                final MyActivity myActivity = (MyActivity) activity;
                if (myActivity != null && isReady()) {
                    // A click without a navigator or during a running navigator operation is dropped.
                    // The same press must be repeated once the navigator is idle.
                    if (myActivity.fragmentNavigator == null || 
                    		myActivity.fragmentNavigator.isBusy()) {
                        return;
                    }
                    
                    // TestMode gets the current fragment depth, plus the question index and
                    // question list read in onCreateView.
                    final TestMode fragmentTestMode = TestMode.newInstance(
                    		myActivity.fragmentDepth, questionIndex, questionList);
                    final FragmentTransaction transaction = 
                    		myActivity.fragmentNavigator.beginTransaction();
                    // The animations are set before the hide and replace steps are added to the
                    // transaction.
                    transaction.setCustomAnimations(ResourceIds.AnimIds.slide_in, 
                    		ResourceIds.AnimIds.slide_out);
                    // This fragment is hidden and the container's content is replaced by TestMode
                    // in the same committed transaction.
                    transaction.hide(this);
                    transaction.replace(ResourceIds.ViewIds.container, fragmentTestMode);
                    transaction.commit();
                    // The container is shown and the main view is made invisible, so TestMode is
                    // what the user sees.
                    myActivity.findViewById(ResourceIds.ViewIds.container).setVisibility(View.VISIBLE);
                    myActivity.findViewById(ResourceIds.ViewIds.main).setVisibility(View.INVISIBLE);
                    // Pop followed by push swaps the top of fragmentStack for TestMode, keeping
                    // the stack's depth unchanged.
                    myActivity.fragmentStack.pop();
                    myActivity.fragmentStack.push(fragmentTestMode);
                }
            } else {
                // Shows group currentTab + 1 and hides the rest: with tabCount 3, presses go from
                // daily to weekly, then weekly to monthly, then open TestMode.
                ViewGroup daily, weekly, monthly, latest;
                
                switch (currentTab) {
                    case 0:
                        daily = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.daily);
                        weekly = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.weekly);
                        monthly = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.monthly);
                        latest = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.latest);
                        
                        daily.setVisibility(ViewGroup.GONE);
                        weekly.setVisibility(ViewGroup.VISIBLE);
                        monthly.setVisibility(ViewGroup.GONE);
                        latest.setVisibility(ViewGroup.GONE);
                        break;
                    case 1:
                        daily = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.daily);
                        weekly = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.weekly);
                        monthly = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.monthly);
                        latest = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.latest);
                        
                        daily.setVisibility(ViewGroup.GONE);
                        weekly.setVisibility(ViewGroup.GONE);
                        monthly.setVisibility(ViewGroup.VISIBLE);
                        latest.setVisibility(ViewGroup.GONE);
                        break;
                    case 2:
                        daily = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.daily);
                        weekly = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.weekly);
                        monthly = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.monthly);
                        latest = (ViewGroup) rootView.findViewById(ResourceIds.ViewIds.latest);
                        
                        daily.setVisibility(ViewGroup.GONE);
                        weekly.setVisibility(ViewGroup.GONE);
                        monthly.setVisibility(ViewGroup.GONE);
                        latest.setVisibility(ViewGroup.VISIBLE);
                        break;
                    // Reached only when there are more than four lists; currentTab still advances,
                    // but nothing new is shown.
                    default:
                        break;
                }
                
                // currentTab is advanced after the switch, since each case is chosen by the index
                // of the group being left.
                currentTab++;
            }
        }
    }
    
    // The first byte is 112 + param, each later byte adds encodedBytes[start++] - 2, and the
    // length is 20 + extra. For example, decode(22, 3, -11) gives 9 bytes from entries 22 to 29,
    // the last entry in the table, and decode(19, -3, -16) gives 4 bytes from entries 19 to 21.
    static String decode(int start, int param, int extra) {
		byte temp = (byte) (112 + param);
		byte[] indices = encodedBytes;
		int index = 0;
		int len = 20 + extra;
		byte[] dest = new byte[len];
		
		if (indices == null) {
			temp = (byte) (len + start++ - 2);
		}

		do {
			dest[index++] = temp;
			if (index >= len) {
				break;
			}
			
			temp = (byte) (temp + indices[start++] - 2);
		} while (true);

		return new String(dest, 0);
	}
}
