/*
 * Shows a finished screen recording as a thumbnail and offers playing, sharing and deleting it.
 * The file path arrives as the filePath extra. On Android 10 and later, the thumbnail, playback
 * and deletion use the shared AppMode.videoUri; older versions work from the path, through a
 * FileProvider for playback. onNewIntent swaps in a new path and reloads the thumbnail, so one
 * running instance can show successive recordings.
 */
package com.ralrefen.openlauncher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.recording.AppMode;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.launcher.launcher2022.R;

import java.io.File;
import java.net.URLConnection;

import androidx.core.app.ShareCompat;

public class FinishRecorderActivity extends androidx.appcompat.app.AppCompatActivity {
    
    @BindView(R.id.activity_finish_recorder_ivThumbnail)
    ImageView ivThumbnail;

    /**
     * Starts empty and is set from the launching intent before any click handler reads it.
     */
    private String filePath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_recorder);
        ButterKnife.bind(this);
        findViewById(R.id.activity_finish_recorder_ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Precondition: the launching intent carries extras holding filePath.
        filePath = getIntent().getExtras().getString("filePath");
        // From Android 10 (Q) the thumbnail is loaded from the content Uri kept in AppMode rather
        // than from the path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            com.bumptech.glide.Glide.with(this)
                    .load(AppMode.videoUri)
                    .into(ivThumbnail);
        }else{
            com.bumptech.glide.Glide.with(this)
                    .load(filePath)
                    .into(ivThumbnail);
        }

        ivThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The new-task flag lets the video viewer run in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri = AppMode.videoUri;
                }else{
                    uri = FileProvider.getUriForFile(FinishRecorderActivity.this, getPackageName() + ".provider", new File(filePath));
                }
                intent.setDataAndType(uri, "video/*");
                // The read grant lets the chosen player open the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        findViewById(R.id.activity_finish_recorder_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning first gives a media-store Uri for the file, and the callback shares
                // that Uri. The MIME type is guessed from the file name's extension, e.g. clip.mp4
                // gives video/mp4.
                MediaScannerConnection.scanFile(FinishRecorderActivity.this, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        ShareCompat.IntentBuilder.from(FinishRecorderActivity.this).setStream(uri)
                                .setType(URLConnection.guessContentTypeFromName(new File(filePath).getName()))
                                .startChooser();
                    }
                });
            }
        });
        findViewById(R.id.activity_finish_recorder_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FinishRecorderActivity.this);
                builder.setTitle(R.string.screen_recorder_dialog_delete_title);
                builder.setMessage(R.string.screen_recorder_dialog_delete_msg);
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(filePath);
                        // Removes the file on disk. On Q and later the media-store entry is also
                        // deleted, and any failure there is swallowed.
                        file.delete();

                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                getContentResolver().delete(AppMode.videoUri, null, null);
                            }
                        }catch (Exception e){}

                        // Rescanning the now-missing path lets the media store update its entry
                        // for it; the scan result is not used.
                        MediaScannerConnection.scanFile(FinishRecorderActivity.this, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                        finish();
                    }
                });
                builder.setCancelable(true);
                builder.create().show();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
           // The lookup and the reload share one try, so an intent without extras leaves the
           // previous path and thumbnail in place.
           filePath  = intent.getExtras().getString("filePath");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                com.bumptech.glide.Glide.with(this)
                        .load(AppMode.videoUri)
                        .into(ivThumbnail);
            }else{
                com.bumptech.glide.Glide.with(this)
                        .load(filePath)
                        .into(ivThumbnail);
            }
        }catch (Exception e){}
    }
}
