/*
 * Shows the accessibility settings screen and makes its back icon behave like the system back
 * action.
 */
package com.ralrefen.openlauncher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.launcher.launcher2022.R;

public class AccessibilityServiceSettingsActivity extends androidx.appcompat.app.AppCompatActivity {
    
    @BindView(R.id.activity_settings_accessibility_ivBack)
    ImageView ivBack;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessibility_settings);
        // Binding must follow setContentView, because it looks up ivBack in the inflated layout
        // and the listener below needs that field set.
        ButterKnife.bind(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
