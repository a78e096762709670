package com.ralrefen.openlauncher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.OnIconSelectListener;
import com.ralrefen.openlauncher.adapter.SelectIconAdapter;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.AppManager;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

/**
 * Grid of the installed apps' icons to pick a new icon from. The result names the app whose icon
 * was picked ("packageName", "className"), or carries "isDefault" when the default icon is asked
 * for; the caller keeps track of the item being changed.
 */
public class SelectIconActivity extends AppCompatActivity {
    ImageView ivBack;
    ImageView ivDefault;
    RecyclerView rcView;

    /**
     * The adapter reports positions into this same list.
     */
    private ArrayList<App> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_icon_activity);
        ButterKnife.bind(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // This result carries no app names, so the caller must check isDefault before
                // reading packageName or className.
                data.putExtra("isDefault", true);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        apps.addAll(AppManager.getInstance(this).getApps());
        // Four icons per row.
        rcView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter gets this same list, so the positions it reports index straight into apps.
        rcView.setAdapter(new SelectIconAdapter(this, apps, new OnIconSelectListener() {
            @Override
            public void onIconSelected(int position) {
                // A holder that is no longer bound reports -1.
                if (position < 0 || position >= apps.size()) {
                    return;
                }
                App app = apps.get(position);
                Intent data = new Intent();
                // The package and class name together name the one launcher activity whose icon
                // was picked; the caller reads both.
                data.putExtra("packageName", app.getPackageName());
                data.putExtra("className", app.getClassName());
                setResult(RESULT_OK, data);
                finish();
            }
        }));
    }
}
