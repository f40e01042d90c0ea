/*
 * Same screen as AboutActivity, drawn from the help layout instead.
 */
package net.selvatro.android;

import app.network.ResourceIds;

public class HelpActivity extends AboutActivity {

    @Override
    int layout() {
        return ResourceIds.LayoutIds.help_layout;
    }
}
