/*
 * Holds the views of a video control bar: play and full-screen buttons, played-time and duration
 * labels, a seek bar and the layout around it. inflate creates the bar from its layout and passes
 * the root to bind. bind resolves six children by id in alphabetical order of the id names,
 * returning a binding with the LinearLayout root or throwing NullPointerException for the first
 * missing one. The binding stores references only; it sets no values or listeners on any view.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class BookVideoControlerLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final ImageView fullView;

  @NonNull
  public final ImageView playView;

  @NonNull
  public final TextView playedTimeView;

  /**
   * The binding sets no range, progress or change listener on the seek bar; all of that is left to
   * the layout and to callers.
   */
  @NonNull
  public final SeekBar seekBar;

  /**
   * Looked up separately from the seek bar; bind does not check that the seek bar lies inside this
   * layout.
   */
  @NonNull
  public final LinearLayout seekLayout;

  /**
   * Does no null checks itself; bind is the path that ensures every argument was found, so direct
   * callers must supply all seven views in this order.
   */
  public BookVideoControlerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView durationView, @NonNull ImageView fullView, @NonNull ImageView playView,
      @NonNull TextView playedTimeView, @NonNull SeekBar seekBar,
      @NonNull LinearLayout seekLayout) {
    this.rootView = rootView;
    this.durationView = durationView;
    this.fullView = fullView;
    this.playView = playView;
    this.playedTimeView = playedTimeView;
    this.seekBar = seekBar;
    this.seekLayout = seekLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookVideoControlerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookVideoControlerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes the inflater return the bar's own root, which bind needs, while the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.book_video_controler_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookVideoControlerLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with the name of its binding field.
    int id;
    String missingId;
    // A break skips the return and reaches the throw; for example, if the play button id is
    // missing, the duration and full-screen views already found are dropped and the message ends
    // with "bookVideoControlerPlay".
    missingId: {
      id = R.id.book_video_controler_duration_time;
      // The generic findViewById result is cast on assignment, so a view of another class under
      // this id throws ClassCastException rather than the missing-view message.
      TextView durationView = rootView.findViewById(id);
      if (durationView == null) {
        missingId = "bookVideoControlerDurationTime";
        break missingId;
      }

      id = R.id.book_video_controler_full;
      ImageView fullView = rootView.findViewById(id);
      if (fullView == null) {
        missingId = "bookVideoControlerFull";
        break missingId;
      }

      id = R.id.book_video_controler_play;
      ImageView playView = rootView.findViewById(id);
      if (playView == null) {
        missingId = "bookVideoControlerPlay";
        break missingId;
      }

      id = R.id.book_video_controler_played_time;
      TextView playedTimeView = rootView.findViewById(id);
      if (playedTimeView == null) {
        missingId = "bookVideoControlerPlayedTime";
        break missingId;
      }

      id = R.id.book_video_controler_seekbar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        missingId = "bookVideoControlerSeekbar";
        break missingId;
      }

      id = R.id.book_video_seek_layout;
      LinearLayout seekLayout = rootView.findViewById(id);
      if (seekLayout == null) {
        missingId = "bookVideoSeekLayout";
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout; another type throws
      // ClassCastException.
      return new BookVideoControlerLayoutBinding((LinearLayout) rootView, durationView, fullView,
          playView, playedTimeView, seekBar, seekLayout);
    }
    // Java's definite-assignment rule accepts missingId here because every path that leaves the
    // block by a break sets it first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
