/*
 * Backs a ListView of contacts in which each row can be checked, sorted by ContactComparator and
 * split into section headers through ContactSectionIndexer. The constructor and updateContacts
 * sort the caller's list in place and build a new indexer from it. getView reuses rows through
 * ContactViewHolder, binds name, number, avatar and check icon, and shows a header only on the
 * first row of each section. Tapping a row or its icon calls toggleSelection, which flips the
 * model's flag, adjusts one of two static counters chosen by selectionMode and redraws the list.
 * The counters are static, so every instance of the adapter shares them.
 */
package com.jalrolix.brandname.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.brandname.control.CircleBitmapDrawable;
import com.jalrolix.brandname.control.RoundedImageView;
import com.jalrolix.brandname.util.ContactComparator;
import com.jalrolix.brandname.util.ContactSectionIndexer;
import com.jalrolix.brandname.model.ContactModel;
import com.jalrolix.smsbrandname.R;

import java.util.Collections;
import java.util.List;

public class ContactAdapter2 extends ArrayAdapter {
    /**
     * Number of contacts selected while selectionMode is "2". It is static, so it is shared by all
     * instances and outlives any one adapter. Showing and hiding the send button follows this
     * count.
     */
    public static int selectedCount;
    /**
     * Selection count for any other selectionMode; toggleSelection never takes it below zero, and
     * it does not affect the send button.
     */
    public static int selectedOtherCount;
    /**
     * Compared with "2" in toggleSelection to choose which counter changes and whether the send
     * button is touched.
     */
    private String selectionMode;
    /**
     * Cast to Activity both to inflate rows and to find the send button, so it must be an Activity
     * instance.
     */
    private Context context;
    private int layoutResource;
    private List<ContactModel> contacts;
    /**
     * Stays null when the list was null or empty at construction; bindSection reads it unless
     * hideSection is set.
     */
    private ContactSectionIndexer indexer = null;
    private boolean hideSection = false;

    public ContactAdapter2(final FragmentActivity context, int layoutResource, List<ContactModel> contacts, String selectionMode) {
        super(context, layoutResource, contacts);
        this.layoutResource = layoutResource;
        this.context = context;
        this.contacts = contacts;
        this.selectionMode = selectionMode;

        // Collections.sort reorders the caller's own list, which is also the list handed to super,
        // so every holder of that list sees the new order. A null or empty list skips both the
        // sort and the indexer.
        if ((this.contacts != null) && (this.contacts.size() > 0)) {
            Collections.sort(contacts, new ContactComparator());
            // Built after the sort so the indexer sees the same order that getView shows.
            this.setIndexer(new ContactSectionIndexer(contacts, "2"));
        }
    }

    /**
     * Flips the contact's selected flag and keeps the matching counter in step. In mode "2", going
     * from 0 to 1 selected reveals the send button, and going from 1 to 0 hides it. For example,
     * selecting A and B makes the count 2; deselecting both returns it to 0 and hides the button.
     * Decrements stop at zero, so a counter never goes negative, even if it was reset elsewhere.
     */
    private void toggleSelection(ContactModel model) {
        // The send button of the screen that shows this list.
        View sendButton = ((Activity) context).findViewById(R.id.contact_send_sms_button);
        if (selectionMode.equals("2")) {
            if (!model.getSelected()) {
                model.setSelected(true);
                selectedCount += 1;
                if (sendButton.getVisibility() == View.GONE) {
                    sendButton.setVisibility(View.VISIBLE);
                }
            } else {
                model.setSelected(false);
                if (selectedCount > 0) {
                    selectedCount -= 1;
                    if (selectedCount == 0) {
                        if (sendButton != null) {
                            sendButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            if (!model.getSelected()) {
                model.setSelected(true);
                selectedOtherCount += 1;
            } else {
                model.setSelected(false);
                if (selectedOtherCount > 0) {
                    selectedOtherCount -= 1;
                }
            }
        }

        // Redraws every row so the check icon matches the new flag, because getView picks the icon
        // from getSelected.
        ContactAdapter2.this.notifyDataSetChanged();
    }

    /**
     * Caches a row's child views on the row's tag, so recycled rows skip the findViewById lookups.
     */
    private static class ContactViewHolder {
        RoundedImageView avatar;
        TextView nameView;
        TextView phoneView;
        ImageButton checkBox;
        LinearLayout container;
    }

    public ContactModel getContact(int position) {
        return contacts.get(position);
    }

    /**
     * Replaces the list, context and mode without calling notifyDataSetChanged, so the caller must
     * trigger the redraw. A non-empty list is sorted in place and gets a fresh indexer. A null or
     * empty list keeps the previous indexer.
     */
    public void updateContacts(Context context, List<ContactModel> contacts, String selectionMode) {
        this.context = context;
        this.contacts = contacts;
        this.selectionMode = selectionMode;
        if ((this.contacts != null) && (this.contacts.size() > 0)) {
            Collections.sort(this.contacts, new ContactComparator());
            this.setIndexer(new ContactSectionIndexer(this.contacts, "2"));
        }
    }

    /**
     * Shows the header only on the first row of a section, using the title the indexer gives for
     * the model's index. Every other row hides the header, so a recycled row never keeps one from
     * its earlier use.
     */
    public void bindSection(TextView header, ContactModel model, int position) {
        // If the hideSection is set, we never want to show the header
        if (hideSection) {
            header.setVisibility(View.GONE);
        } else {
            if (indexer.isFirstItemInSection(position)) {
                header.setText(indexer.getSectionTitle(model.getItemForIndex()));
                header.setVisibility(View.VISIBLE);
            } else {
                header.setVisibility(View.GONE);
            }
        }
    }

    public void setIndexer(ContactSectionIndexer indexer) {
        this.indexer = indexer;
    }

    public void setHideSection(boolean hideSection) {
        this.hideSection = hideSection;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return this.getContact(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids change whenever the list is re-sorted or replaced.
        return i;
    }

    /**
     * Holds the row built by the latest getView call; only getView reads it.
     */
    private View currentView;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        this.currentView = view;
        final ContactViewHolder holder;
        // A null convertView means there is no row to recycle. A new one is inflated, its
        // background is set to white, and a fresh holder is attached as its tag.
        if (this.currentView == null) {

            // Inflated with a null parent, so the inflater applies no layout params from a parent
            // to the root view.
            this.currentView = ((Activity) context).getLayoutInflater().inflate(layoutResource, null);
            final LinearLayout bg = (LinearLayout) this.currentView.findViewById(R.id.contact_list_item1);
            bg.setBackgroundColor(context.getResources().getColor(android.R.color.white));

            holder = new ContactViewHolder();

            holder.avatar = (RoundedImageView) this.currentView.findViewById(R.id.contact_list_item_contact_img);
            holder.nameView = (TextView) this.currentView.findViewById(R.id.contact_list_item_contact_name);
            holder.phoneView = (TextView) this.currentView.findViewById(R.id.contact_phonenumber);
            holder.checkBox = (ImageButton) this.currentView.findViewById(R.id.contact_checkbox);
            holder.container = (LinearLayout) this.currentView.findViewById(R.id.infoRowContainer);
            this.currentView.setTag(holder);

        } else {
            // Get the holder back
            holder = (ContactViewHolder) this.currentView.getTag();
        }

        // Any exception during binding is printed, and the row is returned as far as it was
        // filled, so one bad contact does not stop the list.
        try {
            final ContactModel contact = this.contacts.get(i);

            // Colors and enabled states are set on every bind, so a recycled row always starts
            // from the same look.
            holder.nameView.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.phoneView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.container.setEnabled(true);
            holder.checkBox.setEnabled(true);

            if (!contact.getSelected()) {
                holder.checkBox.setImageResource(R.drawable.ic_check2);
            } else {
                holder.checkBox.setImageResource(R.drawable.ic_checked2);
            }

            // Bind section header
            View sectionHeader = this.currentView
                    .findViewById(R.id.sectionTextView);
            bindSection((TextView) sectionHeader, contact, i);
            holder.nameView.setText(contact.getName());
            holder.phoneView.setText(contact.getPhoneNumber());

            // Listeners are set anew on each bind so they capture this position's contact rather
            // than the one the recycled row showed before.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(contact);
                }
            });

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(contact);
                }
            });

            // Without a photo URI the default avatar is shown. Otherwise the URI is loaded, its
            // bitmap is scaled to avatar_size square and wrapped in CircleBitmapDrawable. The cast
            // expects setImageURI to leave a BitmapDrawable; any other drawable throws and lands
            // in the catch.
            if (contact.getUriPhoto() == null) {
                holder.avatar.setImageResource(R.drawable.ic_avatar_default);
            } else {
                holder.avatar.setImageURI(contact.getUriPhoto());
                int size = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);

                Bitmap bm = Bitmap.createScaledBitmap(((BitmapDrawable) holder.avatar.getDrawable()).getBitmap(), size, size, false);
                CircleBitmapDrawable circleBitmapDrawable = new CircleBitmapDrawable(bm);
                holder.avatar.setImageDrawable(circleBitmapDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.currentView;
    }
}
