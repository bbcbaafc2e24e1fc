/*
 * Shows one gallery item, either an image in a zoomable PhotoView or a video that starts when its
 * play button is tapped, with a title and description. getInstance packs the item's fields into
 * the arguments, onCreate reads them back, and onActivityCreated finds the views and sets them up
 * by media type: 1 for an image, 2 for a video, and any other value leaves both hidden. A progress
 * bar is shown while the image loads or the video prepares or buffers. onPause and onResume share
 * mediaPlayer and playOnResume to pause a playing video and start it again.
 */
package com.renvovik.pratibha.fragment;

import android.graphics.Bitmap;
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
import android.widget.VideoView;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.gallery.GalleryImagesModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

public class PageFragmentAllMedia extends Fragment {
    private View view;
    String imageRes;
    /**
     * Parsed from the arguments in onCreate; 1 shows an image, 2 a video, and other values show
     * neither.
     */
    int mediaType = 0;
    ImageView imageViewPlay;
    VideoView videoView;
    PhotoView photoView;
    ProgressBar progressBar;
    MediaController mediacontroller;
    MediaPlayer mediaPlayer = null;
    /**
     * Set in onPause from whether the video was playing, and cleared in onResume once it has been
     * acted on.
     */
    boolean playOnResume;
    RelativeLayout relativeLayoutVideo;
    static int position;
    private TextView textTitle, textDescription;
    String eventName, eventDescription;
    private ImageView imageView;

    /**
     * The media type is stored as a string and must be numeric, because onCreate parses it with
     * Integer.parseInt.
     */
    public static PageFragmentAllMedia getInstance(GalleryImagesModel eventGalleryDataItem) {
        PageFragmentAllMedia pageFragmentAllMedia = new PageFragmentAllMedia();
        Bundle args = new Bundle();
        args.putString("image_source", eventGalleryDataItem.getMedia());
        args.putString("mediaType", eventGalleryDataItem.getMediaType());
        args.putString("eventName", eventGalleryDataItem.getEventName());
        args.putString("desc", eventGalleryDataItem.getEventGalleryDescription());
        pageFragmentAllMedia.setArguments(args);
        return pageFragmentAllMedia;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageRes = getArguments().getString("image_source");
        // Throws NumberFormatException if the stored type is missing or not a number.
        mediaType = Integer.parseInt(getArguments().getString("mediaType"));
        eventName = getArguments().getString("eventName");
        eventDescription = getArguments().getString("desc");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept so onActivityCreated, which runs after onCreateView, can look
        // up its children.
        view = inflater.inflate(com.renvovik.pratibha.R.layout.fragment_page, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        photoView = view.findViewById(R.id.photo_view);
        videoView = view.findViewById(R.id.initial_video);
        photoView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        textTitle = view.findViewById(R.id.text_title);
        textDescription = view.findViewById(R.id.text_desc);
        relativeLayoutVideo = view.findViewById(R.id.video_view);
        imageViewPlay = view.findViewById(R.id.play_video);
        textTitle.setText(eventName);
        textDescription.setText(eventDescription);
        progressBar = view.findViewById(R.id.progress);
        // Tints the spinner with a fixed ARGB colour using MULTIPLY mode.
        progressBar.getIndeterminateDrawable().setColorFilter(0xfff57f17, PorterDuff.Mode.MULTIPLY);
        // Hidden by default; each media branch shows it only while content is loading.
        progressBar.setVisibility(View.GONE);
        if (mediaType == 1) {
            if (mediacontroller != null && mediacontroller.isShowing()) {
                mediacontroller.hide();
            }
            photoView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            relativeLayoutVideo.setVisibility(View.GONE);
            // Stops and releases the video view before the image is shown, so no playback carries
            // over into image mode.
            if (videoView != null) {
                videoView.pause();
                videoView.stopPlayback();
                videoView.suspend();
            }
            photoView.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPremiumBlack));
            progressBar.setVisibility(View.VISIBLE);
            // Loads as a bitmap with a thumbnail at 0.2 of full size first. Both listener methods
            // hide the progress bar and return false, so Glide still sets the image, or its error
            // handling, on the target.
            Glide.with(getActivity())
                    .asBitmap()
                    .thumbnail(0.2f)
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

                    })
                    .load(imageRes)
                    .into(photoView);
        } else if (mediaType == 2) {
            relativeLayoutVideo.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            if (videoView != null) {
                videoView.pause();
                videoView.stopPlayback();
                videoView.suspend();
            }
            Drawable drawable = ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_media_play);
            // SRC_IN draws the play icon in solid white while keeping its shape.
            drawable.setColorFilter(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN));
            imageViewPlay.setImageDrawable(drawable);
            // A tap hides the play button, shows progress and starts the stream from the stored
            // path. A new MediaController is then created and attached; the later callbacks use
            // this one.
            imageViewPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageViewPlay.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    if (mediacontroller != null) {
                        mediacontroller.show();
                    }
                    videoView.setVideoPath(imageRes);
                    videoView.start();
                    videoView.requestFocus();
                    mediacontroller = new MediaController(getActivity());
                    mediacontroller.setAnchorView(videoView);
                    mediacontroller.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    videoView.setMediaController(mediacontroller);
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(final MediaPlayer mp) {
                            // Once prepared, the progress bar is hidden and the player is kept
                            // for onPause.
                            mediaPlayer = mp;
                            progressBar.setVisibility(View.GONE);
                            videoView.setMediaController(mediacontroller);
                            mediacontroller.show();
                            mediacontroller.setAnchorView(videoView);
                            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(final MediaPlayer mp, int what, int extra) {
                                    // Buffering start shows progress at 20 and hides the controls;
                                    // buffering end sets 100, hides the bar and shows the controls
                                    // again. Returning false leaves other info handling to the
                                    // player.
                                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                        mediaPlayer = mp;
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.setProgress(20);
                                        videoView.setMediaController(mediacontroller);
                                        mediacontroller.hide();
                                        mediacontroller.setAnchorView(videoView);
                                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                        progressBar.setProgress(100);
                                        progressBar.setVisibility(View.GONE);
                                        videoView.setMediaController(mediacontroller);
                                        mediacontroller.show();
                                        mediacontroller.setAnchorView(videoView);
                                    }
                                    return false;
                                }
                            });
                        }
                    });
                    // Returning false lets VideoView's default error handling run after progress
                    // and controls are hidden.
                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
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
    public void onPause() {
        super.onPause();
        // mediaPlayer is set only once the video is prepared or buffering starts, so a pause before
        // that does not stop the video. The video view keeps its path, so onResume plays on a video
        // that was playing here.
        if (mediaPlayer != null) {
            playOnResume = videoView.isPlaying();
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before starting, so the video restarts only on the first resume
        // after a pause that found it playing.
        if (playOnResume) {
            playOnResume = false;
            videoView.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
