/*
 * Row view for a form. bind stores the form, tints the icon's background and the icon itself,
 * hides the status bar, and shows the form's name and a count of its questions. It then calls
 * expand or collapse depending on the selected flag.
 */
package com.lanvivik.actionlog.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivik.actionlog.Form;
import com.lanvivik.actionlog.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.task_form)
public class FormView extends RelativeLayout {
    private final Context context;
    @ViewById
    TextView name;
    @ViewById
    RelativeLayout iconContainer;
    @ViewById
    RelativeLayout statusBar;
    @ViewById
    TextView description;
    @ViewById
    SwitchCompat completeButton;
    @ViewById
    RelativeLayout firstLine;
    @ViewById
    ImageView icon;
    private Form form;

    public FormView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * selected must not be null, because the if statement unboxes it.
     */
    public void bind(final Form form, Boolean selected) {
        this.form = form;

        iconContainer.getBackground().setColorFilter(getResources().getColor(R.color.windowBackground), PorterDuff.Mode.SRC_ATOP);
        icon.getDrawable().setColorFilter(getResources().getColor(R.color.colorShadeDark), PorterDuff.Mode.SRC_ATOP);
        statusBar.setVisibility(INVISIBLE);
        name.setText(form.getName());
        // Only exactly one question uses the singular string. Example: 1 gives "1 " plus the
        // question string, while 0 or 3 use the plural string.
        int questionNumber = form.getQuestionList().size();
        if (questionNumber == 1)
            description.setText(String.valueOf(questionNumber).concat(" ").concat(context.getString(R.string.question)));
        else
            description.setText(String.valueOf(questionNumber).concat(" ").concat(context.getString(R.string.questions)));
        if (selected)
            expand();
        else
            collapse();

    }

    public void expand() {
    }

    public void collapse() {
    }
}
