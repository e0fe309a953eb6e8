/*
 * Shows a searchable list of banks in a dialog and hands the chosen bank back to one of two
 * screens. The caller passes the full bank list and a type code. onCreate inflates the layout, and
 * initView binds the list to the inner adapter and wires the search box so that each text change
 * runs the adapter's filter. The filter keeps a one-time snapshot of the full list and swaps the
 * adapter's shown list for the matches. A tap on a row writes the bank's name and code into static
 * fields of the screen picked by type, then dismisses the dialog stored there, so that screen must
 * have stored this dialog in its static field first.
 */
package com.ixrenia.official.kehuibao.account.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.Bean.SubbankInfoBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.account.ui.AddBankcardActivity;
import com.ixrenia.official.kehuibao.account.ui.ChangejiesuanInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class BankDialog extends AlertDialog {

    private EditText bankSearchEt;
    private ListView bankListView;
    private Context context;
    /**
     * Picks who receives the selection: 0 sends it to AddBankcardActivity and 1 to
     * ChangejiesuanInfoActivity. With any other value, row taps do nothing.
     */
    private int type = 0;
    private List<SubbankInfoBean> list;
    private Handler mainHandler;
    private BankListAdapter bankListAdapter;


    public BankDialog(Context context, int themeResId, List<SubbankInfoBean> list, int type) {
        super(context, themeResId);
        this.context = context;
        this.mainHandler = mainHandler;
        this.list = list;
        this.type =type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bank_dialog);
        initView();
    }
    private void initView(){
        bankSearchEt = (EditText)findViewById(R.id.et_bank_search);
        bankListView = (ListView)findViewById(R.id.lv_banklist);
        bankListAdapter = new BankListAdapter(context,type);
        // The adapter shares the caller's list rather than a copy. The filter later points this
        // field at its result lists, while its own snapshot keeps the full set.
        bankListAdapter.list = list;
        bankListView.setDivider(null);
        bankListView.setAdapter(bankListAdapter);
        // AlertDialog sets this flag when its content has no focusable view at creation, which
        // stops the soft keyboard from opening for the search box. Clearing it after
        // setContentView lets the user type.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        bankSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter runs performFiltering off the main thread and delivers the matches
                // through publishResults, so the visible list updates shortly after each
                // keystroke.
                bankListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    class BankListAdapter extends MyBaseAdapter implements Filterable {

        public List<SubbankInfoBean> list;
        private ViewCache viewCache;
        private View itemView;
        private Context context;
        private Handler mainHandler;
        private int type = 0;
        private ArrayFilter mFilter;
        /**
         * Snapshot of the full bank list, taken on the first filter call. Every later search
         * filters this copy, so clearing the search box brings all banks back even after earlier
         * searches narrowed the shown list.
         */
        private ArrayList<SubbankInfoBean> mOriginalValues;
        /**
         * Guards the copies taken from and into mOriginalValues, since filtering runs on a worker
         * thread.
         */
        private final Object mLock = new Object();
        public BankListAdapter(Context context,int type) {
            super(context);
            this.context = context;
            this.mainHandler = mainHandler;
            this.type =type;
        }

        @Override
        public int getCount() {
            if (list == null) {
                return 0;
            } else {
                return list.size();
            }
        }

        @Override
        public Object getItem(int i) {
            if (list == null) {
                return null;
            } else {
                return list.get(i);
            }
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = mInflater.inflate(R.layout.item_bank, null);
            }
            viewCache = getViewCache(view);

            // The index is valid because getCount reports the size of this same list, which
            // publishResults replaces as a whole.
            final SubbankInfoBean data = list.get(i);
            viewCache.bankName.setText("" + data.getBankName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row's data is captured per bind, so a recycled row view always
                    // reports the bank it currently shows.
                    switch (type){
                        case 0:
                            AddBankcardActivity.subbanknameTv.setText(""+data.getBankName());
                            AddBankcardActivity.branchStr = data.getBankCode();
                            AddBankcardActivity.bankDialog.dismiss();
                            break;
                        case 1:
                            ChangejiesuanInfoActivity.subbanknameTv.setText(""+data.getBankName());
                            ChangejiesuanInfoActivity.branchStr = data.getBankCode();
                            ChangejiesuanInfoActivity.bankDialog.dismiss();
                            break;
                    }
                }
            });
            return view;
        }

        private ViewCache getViewCache(View view) {
            ViewCache viewCache = (ViewCache) view.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(view);
                view.setTag(viewCache);

            }
            return viewCache;
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // The snapshot must be taken before the first publishResults, which replaces list
                // with filtered results; a later copy would hold only the matches.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<SubbankInfoBean>(list);
                    }
                }

                // An empty or null query returns a fresh copy of the whole snapshot, restoring
                // every bank.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<SubbankInfoBean> list;
                    synchronized (mLock) {
                        list = new ArrayList<SubbankInfoBean>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Both sides are lower-cased, so the match ignores letter case. A name is kept
                    // when it contains the typed text anywhere; for example, typing "of" keeps
                    // "Bank of X" because "bank of x" contains "of".
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<SubbankInfoBean> values;
                    synchronized (mLock) {
                        values = new ArrayList<SubbankInfoBean>(mOriginalValues);
                    }

                    final int count = values.size();
                    final ArrayList<SubbankInfoBean> newValues = new ArrayList<SubbankInfoBean>();

                    for (int i = 0; i < count; i++) {
                        final SubbankInfoBean value = values.get(i);
                        final String valueText = value.getBankName().toString().toLowerCase();

                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString) != -1) {
                            newValues.add(value);
                        } else {
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                list = (List<SubbankInfoBean>) results.values;
                // With zero matches the adapter is invalidated instead of refreshed, and the list
                // becomes empty because list now holds the empty result.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
        private final class ViewCache {
            public TextView bankName;
            public ViewCache(View view) {
                bankName = (TextView) view.findViewById(R.id.item_bankname);
            }
        }
    }
}
