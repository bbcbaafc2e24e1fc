/*
 * Shows one gallery item full screen, either as a zoomable image loaded by Glide or as a video
 * played in a VideoView after a tap on a play icon. getInstance packs the item's media location,
 * type, album name and description as strings into the arguments Bundle, and onCreate reads them
 * back into fields. onCreateView must run before onActivityCreated, which looks up the child views
 * in the inflated layout and picks a branch by media type. A shared ProgressBar is shown while
 * Glide or the player is loading and hidden again by their callbacks, and onPause pauses a video
 * that is still playing.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

public class PageFragmentCourceAllMedia extends Fragment {

    /**
     * Media location from the arguments; the image branch hands it to Glide and the video branch
     * to VideoView.setVideoPath.
     */
    String imageRes;
    private View view;
    private ImageView imageView;
    private TextView textTitle;
    private TextView textDescription;
    /**
     * Parsed from the arguments: 1 selects the image branch, 2 the video branch, and any other
     * value runs neither, leaving the layout's default visibility with the spinner hidden.
     */
    int mediaType = 0;
    /**
     * Null until the first tap on the play icon; each tap then builds a new controller and stores
     * it here.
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


    public PageFragmentCourceAllMedia() {
    }


    /**
     * Every value goes in as a String under a fixed key, so the media type travels as text and
     * onCreate must parse it; building the fragment this way keeps the empty constructor usable
     * when the system recreates it from its arguments.
     */
    public static PageFragmentCourceAllMedia getInstance(ShowcaseImagesModel showcaseImagesModel) {
        PageFragmentCourceAllMedia fragment = new PageFragmentCourceAllMedia();
        Bundle args = new Bundle();
        args.putString("image_source", showcaseImagesModel.getMedia());
        args.putString("mediaType", showcaseImagesModel.getMediaType());
        args.putString("eventName", showcaseImagesModel.getAlbumName());
        args.putString("desc", showcaseImagesModel.getStudentShowcaseGalleryDescription());
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments exist only when the fragment came from getInstance; parseInt turns "2"
        // into 2 and throws NumberFormatException for a null or non-numeric type string.
        imageRes = getArguments().getString("image_source");
        mediaType = Integer.parseInt(getArguments().getString("mediaType"));
        eventName = getArguments().getString("eventName");
        eventDescription = getArguments().getString("desc");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view itself; the view is
        // kept so onActivityCreated can find children in it.
        view = inflater.inflate(R.layout.fragment_page_fragment_cource_all_media, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        photoView = view.findViewById(R.id.photo_view);
        videoView = view.findViewById(R.id.initial_video);
        textTitle = view.findViewById(R.id.text_title);
        textDescription = view.findViewById(R.id.text_desc);
        relativeLayoutVideo = view.findViewById(R.id.video_view);
        imageViewPlay = view.findViewById(R.id.play_video);
        textTitle.setText(eventName);
        textDescription.setText(eventDescription);
        progressBar = view.findViewById(R.id.progress);
        // Multiplies the spinner's indeterminate drawable by a fixed color.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFF57F17, android.graphics.PorterDuff.Mode.MULTIPLY);

        // Hidden first, so only a branch that actually starts loading shows it.
        progressBar.setVisibility(View.GONE);

        if (mediaType == 1) {
            if (videoView != null) {
                // Ends any earlier playback in this VideoView before the page switches to showing
                // an image.
                videoView.stopPlayback();
            } else
                Toast.makeText(getActivity(), "Videoview is null", Toast.LENGTH_SHORT).show();
            if (mediacontroller != null)
                mediacontroller.hide();

            photoView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            relativeLayoutVideo.setVisibility(View.GONE);
            photoView.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPremiumBlack));

            progressBar.setVisibility(View.VISIBLE);

            // thumbnail(0.2f) makes Glide also load a copy at 20% of the target size and show it
            // until the full bitmap arrives.
            Glide.with(getActivity()).asBitmap().thumbnail(0.2f)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false in both callbacks lets Glide go on to place the
                            // result or error on the PhotoView; the listener only hides the
                            // spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).load(imageRes).into(photoView);

        } else if (mediaType == 2) {
            // Video branch: the video container starts hidden and only the play icon stays visible
            // until it is tapped.
            if (videoView != null) {
                videoView.stopPlayback();
            }
            relativeLayoutVideo.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);

            Drawable drawable = ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_media_play);
            // SRC_IN keeps the icon's shape and replaces its color with white.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
            imageViewPlay.setImageDrawable(drawable);
            imageViewPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap swaps the play icon for the video container and shows the spinner
                    // until the player is prepared.
                    imageViewPlay.setVisibility(View.GONE);
                    relativeLayoutVideo.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    // On the first tap the field is still null, so nothing is shown; on later taps
                    // the previous controller is shown just before being replaced below.
                    if (mediacontroller != null)
                        mediacontroller.show();

                    videoView.setVideoPath(imageRes);
                    // start is called before preparation finishes; VideoView keeps the request and
                    // begins playing once the player is prepared.
                    videoView.start();
                    videoView.requestFocus();


                    // A fresh controller anchored to the VideoView is created on every tap and
                    // attached so the user gets playback controls.
                    mediacontroller = new MediaController(getActivity());
                    mediacontroller.setAnchorView(videoView);
                    mediacontroller.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    videoView.setMediaController(mediacontroller);
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // Preparation is done, so the spinner is hidden and the controller is
                            // shown over the video.
                            progressBar.setVisibility(View.GONE);
                            videoView.setMediaController(mediacontroller);
                            mediacontroller.show();
                            mediacontroller.setAnchorView(videoView);

                            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {

                                    // While buffering, the spinner replaces the controller; at
                                    // buffering end the controller comes back, so the two are not
                                    // on screen together.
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
                                    // Returning false reports the info as not handled.
                                    return false;
                                }
                            });
                        }
                    });

                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            // On a playback error the spinner and controller are both hidden;
                            // returning false lets VideoView go on with its own error handling.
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
        // Pauses only when playback is running, so an image page or an idle video is left
        // untouched.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onStop() {
        // Adds nothing beyond the superclass behavior.
        super.onStop();
    }
}
