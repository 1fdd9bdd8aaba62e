/*
 * Turns the text of a scanned contact code into labelled rows for display. getContactItems parses
 * the text with ZXing's ResultParser as a QR code result. It then appends one AddressItem per
 * name, phone number and email, then the title and organisation if present, then each address, in
 * that order.
 */
package com.taldeto.code.mvp.presenter;

import android.text.TextUtils;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.ContactResultContract;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ResultParser;

import app.base.BasePresenter;

import java.util.ArrayList;

public final class ContactResultPresenter extends BasePresenter<ContactResultContract.View> implements ContactResultContract.Presenter {

    @Override
    public ArrayList<AddressItem> getContactItems(String content) {
        // The Result is built from the raw text only, with no raw bytes or result points. The cast
        // below throws ClassCastException if the text does not parse as an address book entry.
        Result fakeResult = new Result (content, null, null, BarcodeFormat.QR_CODE);
        AddressBookParsedResult contactResult0 = (AddressBookParsedResult) ResultParser.parseResult(fakeResult);
        AddressBookParsedResult contactResult = (contactResult0);
        ArrayList<AddressItem> contactItems = new ArrayList<AddressItem>();
        String[] names = contactResult.getNames();
        if (names != null) {
            int nameCount = names.length;

            for (int i = 0; i < nameCount; ++i) {
                String name = names[i];
                AddressItem item = new AddressItem();
                // Labels are numbered only when there are several values. For example, two names
                // become the name label followed by 1 and 2, while a single name uses the bare
                // label.
                item.setName((names.length > 1) ? (MyApp.provider.getContext().getString(R.string.barcode_address_book_name) + (i + 1)) : MyApp.provider.getContext().getString(R.string.barcode_address_book_name));
                item.setValue(name);
                contactItems.add(item);
            }
        }

        String[] phoneNumbers = contactResult.getPhoneNumbers();
        if (phoneNumbers != null) {
            int phoneCount = phoneNumbers.length;

            for (int i = 0; i < phoneCount; ++i) {
                String phoneNumber = phoneNumbers[i];
                AddressItem item = new AddressItem();
                item.setName((phoneNumbers.length > 1) ? (MyApp.provider.getContext().getString(R.string.barcode_address_book_telephone) + (i + 1)) : MyApp.provider.getContext().getString(R.string.barcode_address_book_telephone));
                item.setValue(phoneNumber);
                // Phone rows also carry the dial action text and the number itself, which the
                // other row types leave unset.
                item.setAction(MyApp.provider.getContext().getString(R.string.barcode_address_phone_dail));
                item.setPhone(phoneNumber);
                contactItems.add(item);
            }
        }

        String[] emails = contactResult.getEmails();
        if (emails != null) {
            int emailCount = emails.length;

            for (int i = 0; i < emailCount; ++i) {
                String email = emails[i];
                AddressItem item = new AddressItem();
                item.setName((emails.length > 1) ? (MyApp.provider.getContext().getString(R.string.barcode_address_book_mailbox) + (i + 1)) : MyApp.provider.getContext().getString(R.string.barcode_address_book_mailbox));
                item.setValue(email);
                contactItems.add(item);
            }
        }

        // Title and organisation are single values, added without numbering and only when
        // non-empty; contactText holds each in turn.
        String contactText = contactResult.getTitle();
        if (!TextUtils.isEmpty(contactText)) {
            AddressItem item = new AddressItem();
            item.setName(MyApp.provider.getContext().getString(R.string.barcode_address_book_corp_title));
            item.setValue(contactText);
            contactItems.add(item);
        }

        contactText = contactResult.getOrg();
        if (!TextUtils.isEmpty(contactText)) {
            AddressItem item = new AddressItem();
            item.setName(MyApp.provider.getContext().getString(R.string.barcode_address_book_corp));
            item.setValue(contactText);
            contactItems.add(item);
        }
        // Addresses are added last and follow the same numbering rule as names, phones and emails.
        String[] addresses = contactResult.getAddresses();
        if (addresses != null) {
            int addressCount = addresses.length;

            for (int i = 0; i < addressCount; ++i) {
                String address = addresses[i];
                AddressItem item = new AddressItem();
                item.setName((addresses.length > 1) ? (MyApp.provider.getContext().getString(R.string.barcode_address_book_address) + (i + 1)) : MyApp.provider.getContext().getString(R.string.barcode_address_book_address));
                item.setValue(address);
                contactItems.add(item);
            }
        }
        // The list is empty when the entry has none of these fields.
        return contactItems;
    }

}
