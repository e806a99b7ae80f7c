package com.alrero.app.ui.activities.chat.PhotoPreview;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.chat.ChatBaseActivity;

/**
 * Shows a chat photo that FileUtils has downloaded: the file at the "photoUrl" extra.
 */
public class PhotoViewerActivity extends ChatBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        ImageView photo = findViewById(R.id.photo_view);
        String path = getIntent().getStringExtra("photoUrl");
        if (path != null) {
            photo.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        findViewById(R.id.iv_left_btn).setOnClickListener(v -> finish());
    }
}
