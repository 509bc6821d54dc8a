/*
 * Each performClick builds a fresh dialog whose list is backed by rows, while positions holds each
 * shown row's index in the spinner's own adapter; filter refills both together on every text
 * change, and a tap maps its list position through positions before setSelection, so a filtered
 * row still selects the right item.
 */
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for the searchable spinner library, which no registry serves. A tap opens a dialog
 * with a search field over the spinner's rows; typing keeps the rows that contain the text (case
 * ignored), and tapping one selects it in the spinner and closes the dialog.
 */
public class SearchableSpinner extends Spinner {
    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    @Override
    public boolean performClick() {
        final ArrayList<String> rows = new ArrayList<>();
        final ArrayList<Integer> positions = new ArrayList<>();
        final ArrayAdapter<String> shown = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, rows);
        final EditText search = new EditText(getContext());
        ListView list = new ListView(getContext());
        list.setAdapter(shown);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(content)
                .setPositiveButton(positiveButton, null)
                .create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString(), rows, positions);
                shown.notifyDataSetChanged();
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(positions.get(position), false);
            dialog.dismiss();
        });
        filter("", rows, positions);
        dialog.show();
        return true;
    }

    private void filter(String text, ArrayList<String> rows, ArrayList<Integer> positions) {
        String wanted = text.toLowerCase(Locale.ROOT);
        rows.clear();
        positions.clear();
        for (int i = 0; i < getAdapter().getCount(); i++) {
            String row = String.valueOf(getAdapter().getItem(i));
            if (row.toLowerCase(Locale.ROOT).contains(wanted)) {
                rows.add(row);
                positions.add(i);
            }
        }
    }
}
