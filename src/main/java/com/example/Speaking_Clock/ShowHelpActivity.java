/*
 * Shows the help string from resources followed by an about line in one TextView.
 */
package com.example.Speaking_Clock;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ShowHelpActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_help);
        String help = getResources().getString(R.string.help);
        TextView textView = findViewById(R.id.show_help);
        // The about text is joined directly onto the help string, so any line break between them
        // has to come from the end of the resource.
        String about = help + "Speaking Clock - 25th October 2022 v1.4\n(c) Jordan Blake";
        textView.setText(about);
    }
}
