/*
 * Drives email address autocomplete. attachTo builds a fixed list of ten mail domains, sizes the
 * text view's dropdown and installs a new adapter. As the user types, DomainFilter's
 * performFiltering picks the domains that fit the text after '@'. Its publishResults stores those
 * domains in filteredDomains and the text before '@' in userPrefix. getCount, getItem and getView
 * read those two fields, so each suggestion is the typed local part joined to a full domain.
 */
package app.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

public class EmailDomainAdapter extends BaseAdapter implements Filterable {

    /**
     * Full candidate list, which filtering never changes; filteredDomains holds the subset
     * currently shown.
     */
    public List<String> domains;
    public List<String> filteredDomains = new ArrayList<>();
    public String userPrefix = "";
    public Filter domainFilter;

    public static EmailDomainAdapter attachTo(AutoCompleteTextView textView) {
        if (null == textView) {
            return null;
        }
        List<String> domains = new ArrayList<>();
        domains.add("naver.com");
        domains.add("hanmail.net");
        domains.add("nate.com");
        domains.add("gmail.com");
        domains.add("daum.net");
        domains.add("hotmail.com");
        domains.add("lycos.co.kr");
        domains.add("korea.com");
        domains.add("empal.com");
        domains.add("dreamwiz.com");
        // The dropdown is shifted 3dp right and made as wide as the display less twice an 18dp
        // margin; if 18dp converts to 54 px on a 1080 px display, the dropdown is 1080 - 108 = 972
        // px wide.
        textView.setDropDownHorizontalOffset(Util.dipToPixel(APP.getAppContext(), 3));
        textView.setDropDownWidth(DeviceInfor.DisplayWidth() - Util.dipToPixel(APP.getAppContext(), 18) * 2);
        EmailDomainAdapter adapter = new EmailDomainAdapter(domains);
        textView.setAdapter(adapter);
        return adapter;
    }

    public EmailDomainAdapter(List<String> domains) {
        this.domains = domains;
    }

    @Override
    public int getCount() {
        return filteredDomains == null ? 0 : filteredDomains.size();
    }

    @Override
    public Object getItem(int position) {
        // With userPrefix 'kim', the row text is 'kim@' followed by the filtered domain at that
        // position.
        return userPrefix + "@" + filteredDomains.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DomainViewHolder holder;
        // Rows are recycled: a row is inflated only when there is no view to reuse, and its label
        // is cached in a holder kept as the view's tag so reuse skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(APP.getAppContext()).inflate(R.layout.account_auto_complete_item_layout, null);
            holder = new DomainViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.auto_complete_text);
            convertView.setTag(holder);
        } else {
            holder = (DomainViewHolder) convertView.getTag();
        }
        holder.label.setText((String) getItem(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every call returns the same filter.
        if (domainFilter == null) {
            domainFilter = new DomainFilter();
        }
        return domainFilter;
    }

    public class DomainFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            String keyword = constraint.toString();
            ArrayList<String> prefix = new ArrayList<String>();
            // Text with something after an '@' is narrowed by domain prefix. For 'kim@g' the
            // domain part is 'g' and only domains starting with 'g' are kept. Text with no '@', or
            // ending in '@' as in 'kim' or 'kim@', gets every domain.
            if (keyword.contains("@") && keyword.indexOf("@") != keyword.length() - 1) {
                int atIndex = keyword.indexOf("@");
                if (atIndex >= 0 && atIndex < keyword.length() - 1) {
                    String domainPart = keyword.substring(atIndex + 1);
                    for (String domain : domains) {
                        if (domain.startsWith(domainPart)) {
                            prefix.add(domain);
                        }
                    }
                    results.values = prefix;
                    results.count = prefix.size();
                } else {
                    results.values = new ArrayList<String>();
                    results.count = 0;
                }
            } else {
                // Copies the list so the published value is never the domains field itself.
                List<String> values = new ArrayList<String>(domains);
                results.values = values;
                results.count = values.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Android calls this on the main thread after performFiltering, replacing the list
            // that getCount and getItem read.
            filteredDomains = (List<String>) results.values;
            if (constraint != null) {
                String keyword = (String) constraint.toString();
                // The part before the first '@' becomes the prefix. 'kim@g' splits to 'kim' and
                // 'g', giving 'kim'; '@g' gives an empty first part. '@' alone splits to an empty
                // array and takes the else branch.
                if (keyword.contains("@")) {
                    String tmp[] = keyword.split("@");
                    if (tmp != null && tmp.length > 0) {
                        userPrefix = tmp[0];
                    } else {
                        userPrefix = "";
                    }
                } else {
                    userPrefix = keyword;
                }
            }
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    public static class DomainViewHolder {
        public TextView label;
    }
}
