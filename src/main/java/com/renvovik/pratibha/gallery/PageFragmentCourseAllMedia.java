/*
 * Shows one gallery item full screen, as a zoomable image loaded by Glide or as a video in a
 * VideoView started by tapping a play icon. getInstance copies the item's media location, type and
 * album name as strings into the arguments Bundle, and onCreate reads them back. onCreateView
 * inflates the layout and creates the single MediaController this view uses, and onActivityCreated
 * then binds the child views and picks a branch by media type. The prepared and info callbacks
 * cache the current MediaPlayer in a field, which the branches pause and reset on entry and
 * onDestroyView clears.
 */
package com.renvovik.pratibha.gallery;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.gallery.ShowCaseListPOJO.ShowCaseGallery.GalleryDataItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

public class PageFragmentCourseAllMedia extends Fragment {

    /**
     * Media location read from the arguments; used as the Glide source for images and as the
     * VideoView path for videos.
     */
    String imageRes;
    private View view;
    private ImageView imageView;
    private TextView textTitle;
    private TextView textDescription;
    /**
     * 1 selects the image branch and 2 the video branch; other values run neither branch.
     */
    int mediaType = 0;
    /**
     * Created in onCreateView, so it is non-null whenever onActivityCreated and the tap handler
     * run; one controller serves every play tap of a view.
     */
    MediaController mediacontroller;
    PhotoView photoView;
    VideoView videoView;
    ImageView imageViewPlay;
    RelativeLayout relativeLayoutVideo;
    static int position = 0;
    ProgressBar progressBar;
    String eventName;
    String eventDescription;


    public PageFragmentCourseAllMedia() {
    }


    /**
     * Only three values are stored, with no description, and the type is kept as text that
     * onCreate has to parse.
     */
    public static PageFragmentCourseAllMedia getInstance(GalleryDataItem showcaseImagesModel) {
        PageFragmentCourseAllMedia fragment = new PageFragmentCourseAllMedia();
        Bundle args = new Bundle();
        args.putString("image_source", showcaseImagesModel.getMedia());
        args.putString("mediaType", showcaseImagesModel.getMediaType());
        args.putString("eventName", showcaseImagesModel.getAlbumName());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the player last seen in the prepared or info callbacks. onDestroyView clears it,
     * since the VideoView releases that player along with its view.
     */
    MediaPlayer mediaPlayer = null;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is set only by getInstance; parseInt turns "1" into 1 and throws
        // NumberFormatException for a null or non-numeric value.
        imageRes = getArguments().getString("image_source");
        mediaType = Integer.parseInt(getArguments().getString("mediaType"));
        eventName = getArguments().getString("eventName");

        // Runs only if a VideoView is already bound: it pauses and stops playback, suspends the
        // view, then detaches the controller.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                videoView.stopPlayback();
            }
            videoView.suspend();
            videoView.setMediaController(null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept because onActivityCreated finds every child in it.
        view = inflater.inflate(R.layout.fragment_page_fragment_cource_all_media, container, false);
        // Creating the controller here gives each inflated view its own instance; hiding it at
        // once keeps it off screen until a video is prepared.
        mediacontroller = new MediaController(getActivity());
        mediacontroller.hide();
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        photoView = view.findViewById(R.id.photo_view);
        videoView = view.findViewById(R.id.initial_video);
        textTitle = view.findViewById(R.id.text_title);
        relativeLayoutVideo = view.findViewById(R.id.video_view);
        imageViewPlay = view.findViewById(R.id.play_video);
        // Only the title is filled, since no description reaches this fragment.
        textTitle.setText(eventName);
        progressBar = view.findViewById(R.id.progress);
        // Multiplies the spinner's indeterminate drawable by a fixed color.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFF57F17, android.graphics.PorterDuff.Mode.MULTIPLY);

        // Hidden at first; each branch shows it only while something is loading.
        progressBar.setVisibility(View.GONE);

        if (mediaType == 1) {
            // A player cached by earlier callbacks is paused and reset so it stops before this
            // page shows an image.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.reset();
            }
            if (videoView != null) {
                videoView.stopPlayback();
            } else
                Toast.makeText(getActivity(), "Videoview is null", Toast.LENGTH_SHORT).show();
            if (mediacontroller != null)
                mediacontroller.hide();

            // Image mode shows only the PhotoView on a dark background and hides both video views.
            photoView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            relativeLayoutVideo.setVisibility(View.GONE);
            photoView.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPremiumBlack));

            progressBar.setVisibility(View.VISIBLE);


            // thumbnail(0.2f) makes Glide show a 20%-size copy first; each listener callback hides
            // the spinner and returns false so Glide still places the result or error on the
            // PhotoView.
            Glide.with(getActivity()).asBitmap().thumbnail(0.2f)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).load(imageRes).into(photoView);

        } else if (mediaType == 2) {
            // The cached player is stopped here as well, so earlier playback ends before the video
            // page resets.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.reset();
            }
            if (videoView != null) {
                videoView.stopPlayback();
            }
            // Unlike image mode, the video container and VideoView are visible at once, with the
            // play icon showing until it is tapped.
            relativeLayoutVideo.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);

            Drawable drawable = ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_media_play);
            // SRC_IN recolors the play icon white while keeping its shape.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
            imageViewPlay.setImageDrawable(drawable);
            imageViewPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // The tap hides the icon and shows the spinner until the player reports it is
                    // prepared.
                    imageViewPlay.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // The controller is never null here, because onCreateView created it, so it is
                    // shown before the video loads.
                    if (mediacontroller != null)
                        mediacontroller.show();

                    videoView.setVideoPath(imageRes);
                    // start before preparation is allowed; VideoView begins playing once the
                    // player is ready.
                    videoView.start();
                    videoView.requestFocus();


                    // The same controller is re-anchored and re-attached on each tap instead of a
                    // new one being built.
                    mediacontroller.setAnchorView(videoView);
                    mediacontroller.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    videoView.setMediaController(mediacontroller);
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            // Caches the player while this view is alive.
                            mediaPlayer = player;
                            // Preparation is done, so the spinner is hidden and the controller is
                            // shown.
                            progressBar.setVisibility(View.GONE);
                            videoView.setMediaController(mediacontroller);
                            mediacontroller.show();
                            mediacontroller.setAnchorView(videoView);

                            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mediaPlayerr, int i, int i1) {
                                    // Refreshes the cached player from each info event, so the
                                    // field follows whichever player is currently reporting.
                                    mediaPlayer = mediaPlayerr;
                                    // Buffering start shows the spinner and hides the controller,
                                    // and buffering end reverses this, so the two never show at
                                    // the same time.
                                    if (i == MediaPlayer.MEDIA_INFO_BUFFERING_START) {

                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.setProgress(20);
                                        videoView.setMediaController(mediacontroller);
                                        mediacontroller.hide();
                                        mediacontroller.setAnchorView(videoView);

                                    } else if (i == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                        progressBar.setProgress(100);
                                        progressBar.setVisibility(View.GONE);
                                        videoView.setMediaController(mediacontroller);
                                        mediacontroller.show();
                                        mediacontroller.setAnchorView(videoView);

                                    }
                                    // false reports the info as not handled.
                                    return false;
                                }
                            });
                        }
                    });

                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            // A playback error hides the spinner and controller; returning false
                            // leaves the rest of the error handling to VideoView.
                            progressBar.setVisibility(View.GONE);
                            videoView.setMediaController(mediacontroller);
                            mediacontroller.hide();
                            mediacontroller.setAnchorView(videoView);
                            return false;
                        }
                    });

                }
            });
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the cached player together with the view, so the next onActivityCreated finds the
        // field null unless a new callback sets it again.
        mediaPlayer = null;
    }

    @Override
    public void onPause() {
        // Adds nothing beyond the superclass; this fragment does not pause the video here.
        super.onPause();

    }
}
