/*
 * Sets up a phone contacts page: it reads the contacts type from the intent, sets up the title,
 * text and list views, and then starts PhoneContactsLoadTask with this activity. The list,
 * adapter, position and type fields are package-private, so code in the package, such as that
 * task, can reach them. sendSms opens an SMS composer for one address with the body filled in.
 */
package com.lornelio.ehome.ui.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.health.model.Contact;
import com.lornelio.ehome.ui.adapter.ContactAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.widget.IndexBar;
import com.lornelio.ehome.widget.title.BackTitleView;

import java.util.List;

public class PhoneContactsActivity extends BaseActivity implements BackTitleView.OnBackClickListener {

    private BackTitleView titleView;

    IndexBar indexBar;

    PhoneContactsActivity self;

    TextView showTextView;

    @Override
    protected int getLayoutId() {
        // self is assigned whenever getLayoutId runs, not in initViews.
        self = this;
        return R.layout.activity_phone_contacts;
    }

    @Override
    protected void initViews() {
        // Defaults to 0 when the intent has no phone_contacts_type extra.
        contactsType = getIntent().getIntExtra("phone_contacts_type", 0);
        titleView = (BackTitleView) findViewById(R.id.btv_phone_contacts);
        titleView.setTitle(R.string.phone_contacts);
        titleView.setOnBackClickListener(this);
        showTextView = (TextView) findViewById(R.id.tvShow);
        listView = (ListView) findViewById(R.id.lv_contacts);
        // listView and showTextView are set before the task is created, and the task is given the
        // whole activity.
        new PhoneContactsLoadTask(this).execute();
    }

    @Override
    public void onBackClick(View v) {
        finishPage();
    }

    void sendSms(String msg, String address) {
        // ACTION_SENDTO with the smsto: scheme targets an SMS app; for example, the address 12345
        // gives the Uri smsto:12345, and sms_body fills in the text.
        Uri sb = Uri.parse("smsto:" + address);
        Intent sageIntent = new Intent(Intent.ACTION_SENDTO, sb);
        sageIntent.putExtra("sms_body", msg);
        startActivity(sageIntent);
    }

    ListView listView;

    List<Contact> contacts;
    ContactAdapter adapter;
    int position;
    int contactsType;
}
