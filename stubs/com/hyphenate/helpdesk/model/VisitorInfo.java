// Stand-in for the customer-service chat SDK's visitor card (a service, not rebuilt).
package com.hyphenate.helpdesk.model;

import android.os.Bundle;

public class VisitorInfo {
    final Bundle fields = new Bundle();

    public VisitorInfo nickName(String value) {
        fields.putString("nickName", value);
        return this;
    }

    public VisitorInfo name(String value) {
        fields.putString("name", value);
        return this;
    }

    public VisitorInfo companyName(String value) {
        fields.putString("companyName", value);
        return this;
    }

    public VisitorInfo email(String value) {
        fields.putString("email", value);
        return this;
    }

    public VisitorInfo qq(String value) {
        fields.putString("qq", value);
        return this;
    }

    public VisitorInfo phone(String value) {
        fields.putString("phone", value);
        return this;
    }

    public VisitorInfo description(String value) {
        fields.putString("description", value);
        return this;
    }

    public Bundle toBundle() {
        return new Bundle(fields);
    }
}
