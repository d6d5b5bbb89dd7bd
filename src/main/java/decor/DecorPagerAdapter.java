/*
 * Builds one pager page per entry in the "decor" asset folder. Each page is titled with the
 * entry's name and shows a DecorFragment for it. The entries are listed and sorted once, in the
 * constructor, on the calling thread. If listing throws, the list stays empty and there are no
 * pages.
 */
package decor;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DecorPagerAdapter extends FragmentPagerAdapter {
	private final Context context;
	private List<String> titles;

	public DecorPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;

		this.titles = new ArrayList<>();

		try {
			for (String title : context.getAssets().list("decor")) {
				titles.add(title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("fkhwwkvpkqyo");
		// Sorting fixes the position-to-folder order that getPageTitle and getItem both rely on.
		Collections.sort(titles);
	}

	@Override
	public int getCount() {
		if (titles == null) {
			return 0;
		}
		return titles.size();
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		if (titles == null) {
			return "";
		}
		return titles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet, and
		// the folder name reaches the fragment through its arguments.
		return DecorFragment.newInstance(titles.get(position));
	}
}
