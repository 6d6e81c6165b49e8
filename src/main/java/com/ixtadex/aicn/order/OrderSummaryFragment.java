/*
 * Shows the shopping cart as a table. Each cart line becomes an item row followed by indented
 * option rows, then come a blank row, the cart total, a divider and, when the cart has a discount,
 * a discount row. onCreateView inflates the layout, takes the shared Cart lines, styles the
 * header, list and total bar, and then calls populateTable. populateTable builds every row through
 * createRow, which picks a layout by SummaryRowType and hides the count, price, sign and delete
 * controls case by case. The bottom bar shows the cart total minus the discount, with a currency
 * prefix chosen by ApiClient.appId.
 */
package com.ixtadex.aicn.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.V0.ViewHelpers;
import com.ixtadex.aicn.Classes.AppPreferences;
import com.ixtadex.aicn.Classes.DpFragment;
import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.common.DataRepository;
import com.ixtadex.aicn.menu.Section;
import com.ixtadex.aicn.network.ApiClient;

import java.util.ArrayList;
import java.util.Iterator;

import nl.recreatieapps.Molenwaard.R;

public class OrderSummaryFragment extends DpFragment {
    /**
     * The Cart singleton's own lines list, shared by reference rather than copied; its elements
     * are read as OrderLine objects.
     */
    ArrayList cartItems;
    FragmentActivity activity;
    private RelativeLayout _rootView;
    TableLayout articleTable;
    private TextView totalText;
    private ApiClient webService;
    /**
     * Parent given to onCreateView, used only as the inflate parent for rows, which are created
     * without being attached to it.
     */
    private ViewGroup container;

    /**
     * Looks up a translation key through the fragment's host activity; used here for the portion
     * labels and the discount row name.
     */
    static String translate(OrderSummaryFragment fragment, String key) {
        return DataRepository.getTranslation(fragment.getActivity(), key);
    }

    /**
     * Builds one detached row, which the caller adds to articleTable. ITEM, OPTION and DISCOUNT
     * share one layout, TOTAL shows only totalPrice, EMPTY is a spacer, and any other type gets a
     * black line. totalPrice is read only for TOTAL, and line is used only to wire the delete
     * button.
     */
    private View createRow(LayoutInflater layoutInflater, ViewGroup viewGroup, String itemName, int itemCount, double itemPrice, double totalPrice, boolean isOption, int portion, SummaryRowType rowType, final OrderLine line) {
        ApiClient.logDebug(String.format("Name: %s, Price: %s, Count: %s, Total: %s, Indent: %s Portion: %s", itemName, itemPrice, itemCount, totalPrice, isOption, portion));
        View row;
        if (rowType == SummaryRowType.ITEM || rowType == SummaryRowType.OPTION || rowType == SummaryRowType.DISCOUNT) {
            row = layoutInflater.inflate(R.layout.article_summary_row, viewGroup, false);
            TextView countText = row.findViewById(R.id.article_summary_row_count);
            countText.setText(String.valueOf(itemCount));
            countText.setTextColor(Color.BLACK);
            // Count is hidden for options and for zero counts; INVISIBLE keeps the column's space,
            // so the rows stay aligned.
            if (itemCount == 0 || isOption) {
                countText.setVisibility(View.INVISIBLE);
            }

            TextView timesText = row.findViewById(R.id.article_summary_row_x);
            timesText.setTextColor(Color.BLACK);
            if (itemCount == 0) {
                timesText.setVisibility(View.INVISIBLE);
            }
            // Option rows reuse the times column to show a corner glyph, so they read as nested
            // under the item row above them.
            if (isOption) {
                timesText.setVisibility(View.VISIBLE);
                timesText.setText("\u2514");
            }

            TextView nameText = row.findViewById(R.id.article_summary_row_name);

            // Portion 0 adds no label. Codes 1 to 3 append a translated size in brackets, for
            // example portion 2 gives the name followed by the medium text. Any other code adds
            // nothing.
            if (portion == 0) {
                nameText.setText(itemName);
                } else {
                    // 1=large, 2 medium, 3 small
                    String portionName = "";
                    if (portion == 1) {
                        portionName += " (" + translate(this, "ordering_portion_large") + ")";
                    } else if (portion == 2) {
                        portionName += " (" + translate(this, "ordering_portion_medium") + ")";
                    } else if (portion == 3) {
                        portionName += " (" + translate(this, "ordering_portion_small") + ")";
                    }

                    nameText.setText(itemName + portionName);
                }

            nameText.setTextColor(Color.BLACK);

            if (isOption) {
                nameText.setTypeface(null, Typeface.ITALIC);
            }

            TextView plusText = (TextView) row.findViewById(R.id.article_summary_row_plus);
            plusText.setTextColor(Color.BLACK);
            // The sign column is hidden on item rows, shows "-" on the discount row, and keeps its
            // layout text on option rows.
            if (rowType == SummaryRowType.ITEM) {
                plusText.setVisibility(View.INVISIBLE);
            } else if (rowType == SummaryRowType.DISCOUNT) {
                plusText.setText("-");
            }

            TextView priceText = (TextView) row.findViewById(R.id.article_summary_row_price);
            // The prefix is "kr" when ApiClient.appId is 515 and the euro sign otherwise; %.2f
            // prints two decimals, so 3.5 shows as 3.50.
            if (ApiClient.appId == 515) {
                priceText.setText(String.format("kr %.2f", itemPrice));
            } else {
                priceText.setText(String.format("\u20AC %.2f", itemPrice));
            }

            priceText.setTextColor(Color.BLACK);
            // A zero price hides both the price and the "is" column, so a free option shows only
            // its name.
            if (itemPrice == 0.0d) {
                priceText.setVisibility(View.INVISIBLE);
            }

            TextView isText = (TextView) row.findViewById(R.id.article_summary_row_is);
            isText.setTextColor(Color.BLACK);
            if (itemPrice == 0.0d || isOption) {
                isText.setVisibility(View.INVISIBLE);
            }

            ImageView deleteBtn = (ImageView) row.findViewById(R.id.article_summary_row_deletebtn);
            // Options and the discount can't be removed on their own, so their delete icon is
            // hidden.
            if (isOption || rowType == SummaryRowType.DISCOUNT) {
                deleteBtn.setVisibility(View.INVISIBLE);
            }

            // Only rows backed by an OrderLine get a listener, and that listener receives the
            // fragment and the line.
            if (line != null && !isOption) {
                deleteBtn.setOnClickListener(new RemoveLineListener(this, line));
            }

        } else if (rowType == SummaryRowType.TOTAL) {
            row = layoutInflater.inflate(R.layout.article_summary_row_total, viewGroup, false);
            TextView priceText = (TextView) row.findViewById(R.id.article_summary_row_total_price);
            if (ApiClient.appId == 515) {
                priceText.setText(String.format("kr %.2f", totalPrice));
            } else {
                priceText.setText(String.format("\u20AC %.2f", totalPrice));
            }

            priceText.setTextColor(Color.BLACK);
        } else if (rowType == SummaryRowType.EMPTY) {
            row = layoutInflater.inflate(R.layout.article_summary_row_empty, viewGroup, false);
        } else {
            row = layoutInflater.inflate(R.layout.article_summary_row_devider, viewGroup, false);
            ((FrameLayout) row.findViewById(R.id.article_summary_row_linelayout)).setBackgroundColor(Color.BLACK);
        }
        return row;
    }

    /**
     * Appends rows for each cart line and then writes the totals; it relies on the fields set in
     * onCreateView. If an article id isn't found, the method returns at once, so no total,
     * divider, discount row or total text is written.
     */
    final void populateTable() {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Iterator it = cartItems.iterator();
        while (it.hasNext()) {
            OrderLine nextLine = (OrderLine) it.next();
            double itemCount = nextLine.count;
            double itemPrice = nextLine.price;
            // The line total is count times price plus each option price once, not multiplied by
            // count. For example, 2 at 3.50 with options 0.50 and 0.25 gives 7.00 + 0.75 = 7.75.
            double totalPrice = itemCount * itemPrice;
            int articleId = nextLine.articleId;
            // Lines with article id -1 get no item row but still list their options below.
            if (articleId != -1) {
                Article shopArticle = DataRepository.getShopArticle(activity, articleId);
                if (shopArticle == null) {
                    return;
                }
                String articleName = shopArticle.name;
                int weight = nextLine.weight;
                // A positive weight is looked up as a second article id; when that article is
                // found, its name leads and the first name follows in brackets.
                if (weight > 0) {
                    Article shopArticle2 = DataRepository.getShopArticle(activity, weight);
                    if (shopArticle2 != null) {
                        articleName = shopArticle2.name + " (" + articleName + ")";
                    }
                }

                if (nextLine.options != null && !nextLine.options.isEmpty()) {
                    Iterator it2 = nextLine.options.iterator();
                    while (it2.hasNext()) {
                        totalPrice += ((CartOption) it2.next()).price;
                    }
                }

                articleTable.addView(createRow(layoutInflater, container, articleName, nextLine.count, nextLine.price, totalPrice, false, nextLine.portion, SummaryRowType.ITEM, nextLine));
            }

            // Option rows
            if (!nextLine.options.isEmpty()) {
                // Option rows pass a zero total and a null line, so they get no delete handler.
                Iterator it3 = nextLine.options.iterator();
                while (it3.hasNext()) {
                    CartOption option = (CartOption) it3.next();
                    articleTable.addView(createRow(layoutInflater, container, option.name, option.count, option.price, 0.0d, true, 0, SummaryRowType.OPTION, null));
                }
            }
        }

        // The shared cart is recalculated and its percentage discount applied before cart.total
        // and cart.discountValue are read below.
        Cart cart = Cart.getInstance();
        cart.updateTotal(activity);
        cart.applyPercentageDiscount();
        articleTable.addView(createRow(layoutInflater, container, "", 0, 0.0d, 0.0d, false, 0, SummaryRowType.EMPTY, null));
        articleTable.addView(createRow(layoutInflater, container, "", 0, 0.0d, cart.total, false, 0, SummaryRowType.TOTAL, null));
        articleTable.addView(createRow(layoutInflater, container, "", 0, 0.0d, 0.0d, false, 0, SummaryRowType.DIVIDER, null));

        // There *could* be a discount.
        if (cart.discountEnabled && cart.discountValue > 0.0d) {
            // Shown only when the discount is enabled and positive; the row shows count 1 and the
            // discount amount after a "-" sign.
            articleTable.addView(createRow(layoutInflater, container, "", 0, 0.0d, 0.0d, false, 0, SummaryRowType.EMPTY, null));
            articleTable.addView(createRow(layoutInflater, container, translate(this, "ordering_order_discount"), 1, cart.discountValue, 0.0d, false, 0, SummaryRowType.DISCOUNT, null));
        }

        // The bar shows total minus discount, so a total of 20.00 with a 2.00 discount shows
        // 18.00, with the same prefix as the rows.
        if (ApiClient.appId == 515) {
            totalText.setText(String.format("kr %.2f", cart.total - cart.discountValue));
        } else {
            totalText.setText(String.format("\u20AC %.2f", cart.total - cart.discountValue));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs each time the view is created; activity, cartItems, container, articleTable and
        // totalText must all be set before populateTable runs.
        activity = super.getActivity();

        _rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_order_summary, container, false);

        cartItems = Cart.getInstance().lines;
        this.container = container;
        webService = new ApiClient(activity);
        int shopId = AppPreferences.getCurrentShop(activity);

        MainActivity.applyBackground(activity, _rootView, Section.Ordering);
        MainActivity.showBanner(activity, _rootView, 4, shopId);

        // The dp radius converted to pixels and the float alpha read from resources are shared by
        // the header, list, total bar and checkout button.
        int cornerRadius = ViewHelpers.dpToPx(activity, getResources().getInteger(R.integer.rounded_corner_radius));
        TypedValue valueTypedHolder = new TypedValue();
        getResources().getValue(R.dimen.global_alpha, valueTypedHolder, true);
        float alpha = valueTypedHolder.getFloat();

        int light = Color.parseColor("#FFFFFF");
        int dark = Color.parseColor("#FFFFFF");


        TextView headerText = _rootView.findViewById(R.id.fragment_summary_list_header_text);
        if (headerText != null) {
            ViewHelpers.applyTitleAlpha(headerText, alpha);
            headerText.setText(DataRepository.getTranslation(super.getActivity(),  "ordering_header_cart"));
        }

        LinearLayout backbtnLayout = (LinearLayout)_rootView.findViewById(R.id.header_back);
        backbtnLayout.setOnClickListener(new SummaryBackListener(this));

        // The cart icon resource depends only on whether the current shop is found in the
        // repository.
        int iconResId = 1;
        if (DataRepository.getShop(activity, shopId) != null) iconResId = R.drawable.cart_empty_sunflower;

        ImageView cartIcon = _rootView.findViewById(R.id.fragment_order_summary_carticon);
        if (cartIcon != null) cartIcon.setImageResource(iconResId);

        ScrollView list = _rootView.findViewById(R.id.fragment_order_summary_articles_scrollview);
        if (list != null) list.setBackgroundColor(ViewHelpers.colorWithAlpha(alpha, light));

        articleTable = _rootView.findViewById(R.id.fragment_order_summary_articles_table);

        totalText = _rootView.findViewById(R.id.fragment_order_summary_total);
        if (totalText != null) {
            totalText.setTextColor(Color.BLACK);
            // Placeholder text, replaced by populateTable when the cart has lines.
            totalText.setText("\u20AC 0,00");
        }

        RelativeLayout totalRow = _rootView.findViewById(R.id.fragment_order_summary_totalrow);
        if (totalRow != null) {
            totalRow.setBackgroundColor(ViewHelpers.colorWithAlpha(alpha, light));
        }
        // Repository order lines are cleared on every view creation, before the empty check runs.
        DataRepository.clearOrderLines(activity);
        // An empty cart returns here: no rows are added, the placeholder total stays, and the
        // checkout button gets no style, text or listener.
        if (cartItems.isEmpty()) {
            return _rootView;
        }

        populateTable();

        Button next = _rootView.findViewById(R.id.fragment_order_summary_next);
        if (next != null) {
            // The checkout button is styled and wired only when the cart has lines and the layout
            // contains the button.
            ViewHelpers.styleButtonCorners(next, dark, Color.BLACK, cornerRadius, alpha, false, false, false, false);
            next.setText(DataRepository.getTranslation(super.getActivity(), "ordering_button_checkout"));

            next.setOnClickListener(new SummaryCheckoutListener(this));
        }

        return _rootView;
    }
}
