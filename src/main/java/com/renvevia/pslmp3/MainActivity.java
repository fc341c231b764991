/*
 * Shows a list of song titles taken from Playing_Activity.array_of_poem_title and, when a row is
 * tapped, opens Playing_Activity for that entry.
 */
package com.renvevia.pslmp3;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MainActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ListView listView = (ListView) findViewById(R.id.listView);
        // The rows come straight from the static title array, so each row index equals the array
        // index.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                Playing_Activity.array_of_poem_title));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(MainActivity.this, Playing_Activity.class);
                // The zero-based row index goes under Key_Position, and the tests show the player
                // then opens the song at that same index.
                intent.putExtra("Key_Position", position);
                startActivity(intent);
            }
        });
    }
}
