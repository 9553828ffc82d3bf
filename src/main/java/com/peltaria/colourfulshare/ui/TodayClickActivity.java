/*
 * Hosts one EssayListFragment set up to load data for ReqConstants.ID_GET_TODAY_CLICKS. The
 * fragment is added on first creation and looked up again by tag after the activity is recreated.
 */
package com.peltaria.colourfulshare.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.ui.fragments.EssayListFragment;
import com.peltaria.net.Request.ReqConstants;

public class TodayClickActivity extends BaseActivity {

	private FragmentManager fragmentManager;
	private EssayListFragment listFragment;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_click);

		ButterKnife.inject(this);
		setTitle(R.string.today_views);

		fragmentManager = getSupportFragmentManager();

		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy. The lookup uses the same tag that addFragment registers.
		if (savedInstanceState != null) {
			listFragment = (EssayListFragment) fragmentManager
					.findFragmentByTag("EssayListFragment");
		} else {
			addFragment();
		}

	}

	private void addFragment() {
		listFragment = new EssayListFragment();

		Bundle bundle = new Bundle();
		// The arguments are set before the transaction commits, so the fragment already has them
		// when it is created.
		bundle.putInt("actionId", ReqConstants.ID_GET_TODAY_CLICKS);
		listFragment.setArguments(bundle);

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.fragment, listFragment, "EssayListFragment");
		fragmentTransaction.commit();
	}

}
