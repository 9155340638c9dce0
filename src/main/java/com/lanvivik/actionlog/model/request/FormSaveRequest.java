/*
 * Wraps one FormRequest for a pending form save sent through restClient.formSave.
 */
package com.lanvivik.actionlog.model.request;

public class FormSaveRequest extends BaseRequest {

    private FormRequest form;

    public FormRequest getForm() {
        return form;
    }

    public void setForm(FormRequest form) {
        this.form = form;
    }
}
