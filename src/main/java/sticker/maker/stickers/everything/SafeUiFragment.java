/*
 * Posts work to the activity's UI thread only while the fragment is attached and its activity is
 * neither finishing nor destroyed.
 */
package sticker.maker.stickers.everything;

import androidx.fragment.app.Fragment;

public abstract class SafeUiFragment extends Fragment {
 public void runOnUiThreadSafely(Runnable runnable) {
  if(
    getActivity()!=null
      &&  isAdded()
      &&  !getActivity().isDestroyed()
      &&  !getActivity().isFinishing()
  )  getActivity().runOnUiThread(runnable);
 }
}
