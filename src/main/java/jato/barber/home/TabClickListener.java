/*
 * Switches TabView between its two panels when either tab button is clicked, keeping the flag and
 * both selection states in step.
 */
package jato.barber.home;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final TabView tabView;

    TabClickListener(TabView view) {
        tabView = view;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Ids 18 and 19 are the ones TabView gives its first and second buttons; any other id
            // does nothing.
            case 18:
                tabView.showSecondTab = false;

                tabView.secondTabButton.setSelected(false);
                tabView.firstTabButton.setSelected(true);
                tabView.showFirstTab();
                break;
            case 19:
                tabView.showSecondTab = true;

                tabView.secondTabButton.setSelected(true);
                tabView.firstTabButton.setSelected(false);
                tabView.showSecondTab();
                break;
        }
    }
}
