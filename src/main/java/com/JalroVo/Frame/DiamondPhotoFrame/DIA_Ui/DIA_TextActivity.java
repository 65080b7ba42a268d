/*
 * Screen for typing one text. It reads nothing from its starting intent, and Done returns whatever
 * the field holds to the activity that started it for a result.
 */
package com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.JalroVo.Frame.DiamondPhotoFrame.R;

import unnamed.BaseActivity;

/**
 * Text entry for the editor: Done hands the text back in the "text" extra.
 */
public class DIA_TextActivity extends BaseActivity {
    public EditText editText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_activity_text);
        editText = findViewById(R.id.editText);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult has to run before finish() for the caller to get it. The Editable is
                // turned into a String, so the caller gets plain text, and an empty field still
                // returns RESULT_OK with an empty string.
                setResult(RESULT_OK, new Intent().putExtra("text", editText.getText().toString()));
                finish();
            }
        });
    }
}
