/*
 * Shows the decoration images from one asset subfolder, decor/<folder>, in a three-column grid and
 * returns the tapped image to the hosting activity. newInstance stores the folder name in the
 * arguments. onCreate reads it back and lists the folder on the AppState executor, then posts the
 * sorted paths to the main thread. There it sets decorFiles and notifies the adapter if one
 * exists. onCreateView builds the grid and adapter and refreshes it, so the items appear whichever
 * step finishes last. A tap copies the asset into the cache directory in the background, then sets
 * RESULT_OK with the file's absolute path and finishes the activity.
 */
package decor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import bitmap.ImageLoader;
import util.FileUtils;
import sticker.maker.stickers.everything.AppState;
import sticker.maker.stickers.everything.SafeUiFragment;

import stickers.whasticker.maker.R;

public class DecorFragment extends SafeUiFragment {
	/**
	 * Asset-relative paths of the form decor/<folder>/<name>, sorted. The field stays null until
	 * the background listing is delivered, or for good if listing fails. It is assigned only on
	 * the main thread.
	 */
	private String[] decorFiles;
	private String decorFolder;

	/**
	 * Null until onCreateView runs; the posted update checks it before notifying.
	 */
	private DecorAdapter adapter;

	public static DecorFragment newInstance(String decorFolder) {
		System.out.println("gqoij");
		DecorFragment fragment = new DecorFragment();
		Bundle args = new Bundle();
		// onCreate reads the folder name back from this "title" key.
		args.putString("title", decorFolder);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, decorFolder stays null.
		if (getArguments() != null) {
			decorFolder = getArguments().getString("title");
		}

		// Bound to the main looper, so the posted runnable runs on the UI thread whichever
		// executor thread posts it.
		Handler handler = new Handler(Looper.getMainLooper());

		// List the folder's decoration assets in the background, then refresh the grid on the main thread
		AppState.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String[] files = null;
				try {
					// Runs off the main thread on an array of its own, handed over on the main
					// thread. If listing throws, decorFiles stays null and the grid shows no items.
					files = getContext().getAssets().list("decor/" + decorFolder);
					for (int i = 0; i < files.length; i++) {
						// Prefixes each name so it can be opened straight from assets and turned
						// into a URL. For example, folder "hats" with asset "a.png" becomes
						// "decor/hats/a.png".
						files[i] = "decor/" + decorFolder + "/" + files[i];
					}
					// Sorts as plain strings, so "b10.png" comes before "b2.png".
					Arrays.sort(files);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The anonymous runnable can only capture effectively final locals, and files is
				// reassigned inside the try block, so it needs this final copy.
				final String[] listed = files;
				
				handler.post(new Runnable() {
					@Override
					public void run() {
						decorFiles = listed;
						// If the view is not created yet, the refreshAdapter call in onCreateView
						// shows the list later.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
		});
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_decor_dialog, container, false);

		RecyclerView decorGrid = v.findViewById(R.id.rvEmoji);

		decorGrid.setHasFixedSize(true);
		// Three columns per row.
		decorGrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		adapter = new DecorAdapter();
		decorGrid.setAdapter(adapter);
		decorGrid.setHasFixedSize(true);

		refreshAdapter();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshAdapter();
	}

	/**
	 * Does nothing while the fragment is detached or has no view adapter yet. onResume calls it to
	 * resync the grid with decorFiles.
	 */
	public void refreshAdapter() {
		if (getActivity() != null && isAdded()) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public class DecorAdapter extends RecyclerView.Adapter<DecorAdapter.DecorViewHolder> {
		@Override
		public void onBindViewHolder(DecorViewHolder viewHolder, int position) {
			String path = "file:///android_asset/" + decorFiles[position];
			ImageLoader.loadImage(getContext(), viewHolder.imageView, path);
		}

		@Override
		public DecorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			Context context = parent.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);

			// Inflate the custom layout
			View itemView = inflater.inflate(R.layout.line_decor, parent, false);

			// Return a new holder instance
			return new DecorViewHolder(itemView);
		}

		@Override
		public int getItemCount() {
			// Null before the listing arrives or after it failed, which shows an empty grid.
			if (decorFiles == null) {
				return 0;
			}
			return decorFiles.length;
		}

		class DecorViewHolder extends RecyclerView.ViewHolder {
			ImageView imageView;

			DecorViewHolder(View itemView) {
				super(itemView);

				imageView = itemView.findViewById(R.id.image);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The path is read on the main thread before the copy is handed to the
						// background.
						final String path = decorFiles[getAdapterPosition()];

						// Copy the chosen asset into the cache directory and return its path as the result
						AppState.getInstance().execute(new Runnable() {
							@Override
							public void run() {
								try {
									// The substring keeps the leading slash, so "decor/hats/a.png"
									// gives "/a.png" and the file lands at cacheDir/a.png. Assets
									// with the same name in different folders map to the same
									// cache path.
									File cacheFile = new File(getActivity().getCacheDir(), path.substring(path.lastIndexOf("/"), path.length()));
									InputStream inputStream = getActivity().getAssets().open(path);
									FileUtils.copyToFile(inputStream, cacheFile);

									// Reached only if opening and copying did not throw. On any
									// exception nothing is returned and the activity stays open.
									runOnUiThreadSafely(new Runnable() {
										@Override
										public void run() {
											Intent intent = new Intent();
											// Puts the copied file's absolute path, not the asset
											// path, under "decorationFile".
											intent.putExtra("decorationFile", cacheFile.getAbsolutePath());
											getActivity().setResult(Activity.RESULT_OK, intent);
											getActivity().finish();
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
			}
		}
	}
}
