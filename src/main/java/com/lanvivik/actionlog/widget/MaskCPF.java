package com.lanvivik.actionlog.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a CPF as it is typed: the digits go into 000.000.000-00.
 */
public class MaskCPF {

    private static final String MASK = "###.###.###-##";

    private MaskCPF() {
    }

    public static String unmask(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    public static TextWatcher insert(final EditText editText) {
        return new TextWatcher() {
            /**
             * Set while the watcher writes the masked text, whose own change must not be masked
             * again.
             */
            private boolean updating;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (updating) {
                    updating = false;
                    return;
                }
                String digits = unmask(s.toString());
                StringBuilder masked = new StringBuilder();
                int i = 0;
                // A separator is only written before a digit that follows it, so deleting one
                // back over a separator works.
                for (char m : MASK.toCharArray()) {
                    if (i == digits.length()) {
                        break;
                    }
                    masked.append(m == '#' ? digits.charAt(i++) : m);
                }
                updating = true;
                editText.setText(masked);
                editText.setSelection(masked.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }
}
