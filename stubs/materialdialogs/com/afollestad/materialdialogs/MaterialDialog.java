/*
 * Stand-in for com.afollestad.materialdialogs.MaterialDialog, the 0.6-era calls this app makes
 * (Builder, Callback, ButtonCallback, ListCallback, adapter(ListAdapter), getListView), built on
 * the framework AlertDialog. No served version of the library has these calls.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

public class MaterialDialog extends AlertDialog {

    public static abstract class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    public static abstract class Callback extends ButtonCallback {
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private View customView;
    private ListView listView;
    private final Integer positiveColor;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        final MaterialDialog dialog = this;
        positiveColor = builder.positiveColor;
        if (builder.title != null) {
            SpannableString title = new SpannableString(builder.title);
            if (builder.titleColor != null) {
                title.setSpan(new ForegroundColorSpan(builder.titleColor), 0, title.length(), 0);
            }
            setTitle(title);
        }
        if (builder.backgroundColor != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.items != null) {
            builder.adapter = new ArrayAdapter<>(builder.context, android.R.layout.simple_list_item_single_choice, builder.items);
        }
        if (builder.adapter != null) {
            listView = new ListView(builder.context);
            listView.setAdapter(builder.adapter);
            if (builder.listCallback != null) {
                final ListCallback listCallback = builder.listCallback;
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setItemChecked(builder.selectedIndex, true);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listCallback.onSelection(dialog, view, position, String.valueOf(parent.getItemAtPosition(position)));
                    }
                });
            }
            setView(listView);
        } else if (builder.customViewRes != 0) {
            customView = LayoutInflater.from(builder.context).inflate(builder.customViewRes, null);
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(customView);
                setView(scrollView);
            } else {
                setView(customView);
            }
        }
        final ButtonCallback callback = builder.callback;
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (callback != null) {
                        callback.onPositive(dialog);
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (callback != null) {
                        callback.onNegative(dialog);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (positiveColor != null) {
            getButton(BUTTON_POSITIVE).setTextColor(positiveColor);
        }
    }

    public View getCustomView() {
        return customView;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence[] items;
        protected int customViewRes;
        protected boolean wrapInScrollView;
        protected ListAdapter adapter;
        protected ButtonCallback callback;
        protected ListCallback listCallback;
        protected int selectedIndex = -1;
        protected Integer titleColor;
        protected Integer positiveColor;
        protected Integer backgroundColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            titleColor = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder customView(int layoutRes) {
            return customView(layoutRes, false);
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder backgroundColorRes(int colorRes) {
            return backgroundColor(context.getResources().getColor(colorRes));
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder adapter(ListAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder items(int itemsRes) {
            items = context.getResources().getTextArray(itemsRes);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallback callback) {
            this.selectedIndex = selectedIndex;
            this.listCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
