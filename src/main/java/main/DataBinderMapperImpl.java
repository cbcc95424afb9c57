/*
 * Turns an inflated layout into its generated binding object for the twenty layouts listed here. A
 * layout resource ID is first mapped to a dense internal index from 1 to 20, then a switch on that
 * index builds the matching binding class, but only if the root view's tag is exactly that
 * layout's "layout/<name>_0" string. getLayoutId runs the reverse direction, from tag to resource
 * ID, and convertBrIdToString turns a numeric binding variable ID into its name. Layouts not found
 * here yield null or 0, and collectDependencies adds the data binding library's base adapters
 * mapper.
 */
package main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import main.databinding.ActivityAfterCallBindingImpl;
import main.databinding.ActivityCallTypeAskEveryTimeBindingImpl;
import main.databinding.ActivityIMTUBindingImpl;
import main.databinding.ActivityIMTUDescriptionBindingImpl;
import main.databinding.AlertDialogImtuFinishedBindingImpl;
import main.databinding.AutoCompleteSearchContactSuggestionBindingImpl;
import main.databinding.ContactInfoPtBindingImpl;
import main.databinding.FragmentContactInfoNotesBindingImpl;
import main.databinding.InvitePromoActivityBindingImpl;
import main.databinding.LayoutContactInfoContactNumerBindingImpl;
import main.databinding.LayoutContactSelectNumberBindingImpl;
import main.databinding.LayoutImtuProductBindingImpl;
import main.databinding.LayoutImtuProductsBindingImpl;
import main.databinding.LayoutImtuProvidersBindingImpl;
import main.databinding.LayoutRateBindingImpl;
import main.databinding.LayoutSingleContactSelectContactViewBindingImpl;
import main.databinding.LayoutSubRateBindingImpl;
import main.databinding.MyDetailsActivityBindingImpl;
import main.databinding.ViewDoubleOperatorBindingImpl;
import main.databinding.ViewImtuProductGroupBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for a missing key; getDataBinder
   * treats 0 as a layout this mapper does not know.
   */
  private static final int LAYOUT_ACTIVITYAFTERCALL = 1;

  private static final int LAYOUT_ACTIVITYCALLTYPEASKEVERYTIME = 2;

  private static final int LAYOUT_ACTIVITYIMTU = 3;

  private static final int LAYOUT_ACTIVITYIMTUDESCRIPTION = 4;

  private static final int LAYOUT_ALERTDIALOGIMTUFINISHED = 5;

  private static final int LAYOUT_AUTOCOMPLETESEARCHCONTACTSUGGESTION = 6;

  private static final int LAYOUT_CONTACTINFOPT = 7;

  private static final int LAYOUT_FRAGMENTCONTACTINFONOTES = 8;

  private static final int LAYOUT_INVITEPROMOACTIVITY = 9;

  private static final int LAYOUT_LAYOUTCONTACTINFOCONTACTNUMER = 10;

  private static final int LAYOUT_LAYOUTCONTACTSELECTNUMBER = 11;

  private static final int LAYOUT_LAYOUTIMTUPRODUCT = 12;

  private static final int LAYOUT_LAYOUTIMTUPRODUCTS = 13;

  private static final int LAYOUT_LAYOUTIMTUPROVIDERS = 14;

  private static final int LAYOUT_LAYOUTRATE = 15;

  private static final int LAYOUT_LAYOUTSINGLECONTACTSELECTCONTACTVIEW = 16;

  private static final int LAYOUT_LAYOUTSUBRATE = 17;

  private static final int LAYOUT_MYDETAILSACTIVITY = 18;

  private static final int LAYOUT_VIEWDOUBLEOPERATOR = 19;

  private static final int LAYOUT_VIEWIMTUPRODUCTGROUP = 20;

  /**
   * Initial capacity 20 matches the twenty put calls below; it only sizes the array and does not
   * cap it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Keys are R.layout resource IDs, which are large arbitrary ints, and values are the dense
    // indices; the table is filled once when the class loads, before any getDataBinder call reads
    // it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_after_call, LAYOUT_ACTIVITYAFTERCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_type_ask_every_time, LAYOUT_ACTIVITYCALLTYPEASKEVERYTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_i_m_t_u, LAYOUT_ACTIVITYIMTU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_i_m_t_u_description, LAYOUT_ACTIVITYIMTUDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alert_dialog_imtu_finished, LAYOUT_ALERTDIALOGIMTUFINISHED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auto_complete_search_contact_suggestion, LAYOUT_AUTOCOMPLETESEARCHCONTACTSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_info_pt, LAYOUT_CONTACTINFOPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact_info_notes, LAYOUT_FRAGMENTCONTACTINFONOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invite_promo_activity, LAYOUT_INVITEPROMOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_contact_info_contact_numer, LAYOUT_LAYOUTCONTACTINFOCONTACTNUMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_contact_select_number, LAYOUT_LAYOUTCONTACTSELECTNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_imtu_product, LAYOUT_LAYOUTIMTUPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_imtu_products, LAYOUT_LAYOUTIMTUPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_imtu_providers, LAYOUT_LAYOUTIMTUPROVIDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rate, LAYOUT_LAYOUTRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_single_contact_select_contact_view, LAYOUT_LAYOUTSINGLECONTACTSELECTCONTACTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sub_rate, LAYOUT_LAYOUTSUBRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_details_activity, LAYOUT_MYDETAILSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_double_operator, LAYOUT_VIEWDOUBLEOPERATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_imtu_product_group, LAYOUT_VIEWIMTUPRODUCTGROUP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout IDs map to 0, skip the block and reach return null, so this mapper makes no
    // binding for them.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag identifies which layout variant the view was inflated from; it is checked before
      // any binding object is built.
      final Object tag = view.getTag();
      if(tag == null) {
        // For a layout this mapper knows, a missing tag is an error rather than a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAFTERCALL: {
          // The literal is the receiver of equals, so a tag that is not a String, or is a
          // different string, fails the match and reaches the throw below.
          if ("layout/activity_after_call_0".equals(tag)) {
            return new ActivityAfterCallBindingImpl(component, view);
          }
          // A known layout with a wrong tag throws instead of returning null, so a mismatch
          // between the inflated view and the requested layout stops here with the received tag in
          // the message.
          throw new IllegalArgumentException("The tag for activity_after_call is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALLTYPEASKEVERYTIME: {
          if ("layout/activity_call_type_ask_every_time_0".equals(tag)) {
            return new ActivityCallTypeAskEveryTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_call_type_ask_every_time is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMTU: {
          // The tag repeats the layout file name as written, underscores included, plus the "_0"
          // suffix.
          if ("layout/activity_i_m_t_u_0".equals(tag)) {
            return new ActivityIMTUBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_i_m_t_u is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMTUDESCRIPTION: {
          if ("layout/activity_i_m_t_u_description_0".equals(tag)) {
            return new ActivityIMTUDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_i_m_t_u_description is invalid. Received: " + tag);
        }
        case  LAYOUT_ALERTDIALOGIMTUFINISHED: {
          if ("layout/alert_dialog_imtu_finished_0".equals(tag)) {
            return new AlertDialogImtuFinishedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alert_dialog_imtu_finished is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTOCOMPLETESEARCHCONTACTSUGGESTION: {
          if ("layout/auto_complete_search_contact_suggestion_0".equals(tag)) {
            return new AutoCompleteSearchContactSuggestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for auto_complete_search_contact_suggestion is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTINFOPT: {
          if ("layout/contact_info_pt_0".equals(tag)) {
            return new ContactInfoPtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contact_info_pt is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTINFONOTES: {
          if ("layout/fragment_contact_info_notes_0".equals(tag)) {
            return new FragmentContactInfoNotesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_info_notes is invalid. Received: " + tag);
        }
        case  LAYOUT_INVITEPROMOACTIVITY: {
          if ("layout/invite_promo_activity_0".equals(tag)) {
            return new InvitePromoActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for invite_promo_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTACTINFOCONTACTNUMER: {
          if ("layout/layout_contact_info_contact_numer_0".equals(tag)) {
            return new LayoutContactInfoContactNumerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_contact_info_contact_numer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTACTSELECTNUMBER: {
          if ("layout/layout_contact_select_number_0".equals(tag)) {
            return new LayoutContactSelectNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_contact_select_number is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIMTUPRODUCT: {
          if ("layout/layout_imtu_product_0".equals(tag)) {
            return new LayoutImtuProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_imtu_product is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIMTUPRODUCTS: {
          if ("layout/layout_imtu_products_0".equals(tag)) {
            return new LayoutImtuProductsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_imtu_products is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIMTUPROVIDERS: {
          if ("layout/layout_imtu_providers_0".equals(tag)) {
            return new LayoutImtuProvidersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_imtu_providers is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRATE: {
          // Example: layoutId R.layout.layout_rate maps to index 15; a view tagged
          // "layout/layout_rate_0" yields a LayoutRateBindingImpl, and any other tag throws.
          if ("layout/layout_rate_0".equals(tag)) {
            return new LayoutRateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_rate is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSINGLECONTACTSELECTCONTACTVIEW: {
          if ("layout/layout_single_contact_select_contact_view_0".equals(tag)) {
            return new LayoutSingleContactSelectContactViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_single_contact_select_contact_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSUBRATE: {
          if ("layout/layout_sub_rate_0".equals(tag)) {
            return new LayoutSubRateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sub_rate is invalid. Received: " + tag);
        }
        case  LAYOUT_MYDETAILSACTIVITY: {
          if ("layout/my_details_activity_0".equals(tag)) {
            return new MyDetailsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_details_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDOUBLEOPERATOR: {
          if ("layout/view_double_operator_0".equals(tag)) {
            return new ViewDoubleOperatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_double_operator is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWIMTUPRODUCTGROUP: {
          if ("layout/view_imtu_product_group_0".equals(tag)) {
            return new ViewImtuProductGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_imtu_product_group is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout ID is not in INTERNAL_LAYOUT_ID_LOOKUP; every index 1 to 20 has
    // a case that either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Variant for layouts with several root views; a null or empty array returns null before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is read and checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so even a known layout with a tag falls through to return null here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unknown tag gets.
    if (tag == null) {
      return 0;
    }
    // Reverse of the tag check in getDataBinder: "layout/my_details_activity_0" gives
    // R.layout.my_details_activity, and a tag not listed gives null, which is turned into 0
    // instead of being unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for IDs outside 0 to 21, so callers receive null for unknown
    // IDs.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new base-adapters mapper is created on every call; it is the only dependency returned.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Twenty-two variable names indexed 0 to 21; index 0 is "_all", the data binding ID that
     * stands for every property.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(22);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "contact");
      sKeys.put(3, "context");
      sKeys.put(4, "data");
      sKeys.put(5, "destination");
      sKeys.put(6, "durationandcost");
      sKeys.put(7, "fragment");
      sKeys.put(8, "imtua");
      sKeys.put(9, "model");
      sKeys.put(10, "number");
      sKeys.put(11, "operator1");
      sKeys.put(12, "operator2");
      sKeys.put(13, "pin");
      sKeys.put(14, "prodGrp");
      sKeys.put(15, "rate");
      sKeys.put(16, "selectedNumber");
      sKeys.put(17, "share");
      sKeys.put(18, "success");
      sKeys.put(19, "text");
      sKeys.put(20, "title");
      sKeys.put(21, "viewmodel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Each key is the same tag string that getDataBinder tests for that layout, so getLayoutId and
     * getDataBinder agree on all twenty layouts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      sKeys.put("layout/activity_after_call_0", Integer.valueOf(R.layout.activity_after_call));
      sKeys.put("layout/activity_call_type_ask_every_time_0", Integer.valueOf(R.layout.activity_call_type_ask_every_time));
      sKeys.put("layout/activity_i_m_t_u_0", Integer.valueOf(R.layout.activity_i_m_t_u));
      sKeys.put("layout/activity_i_m_t_u_description_0", Integer.valueOf(R.layout.activity_i_m_t_u_description));
      sKeys.put("layout/alert_dialog_imtu_finished_0", Integer.valueOf(R.layout.alert_dialog_imtu_finished));
      sKeys.put("layout/auto_complete_search_contact_suggestion_0", Integer.valueOf(R.layout.auto_complete_search_contact_suggestion));
      sKeys.put("layout/contact_info_pt_0", Integer.valueOf(R.layout.contact_info_pt));
      sKeys.put("layout/fragment_contact_info_notes_0", Integer.valueOf(R.layout.fragment_contact_info_notes));
      sKeys.put("layout/invite_promo_activity_0", Integer.valueOf(R.layout.invite_promo_activity));
      sKeys.put("layout/layout_contact_info_contact_numer_0", Integer.valueOf(R.layout.layout_contact_info_contact_numer));
      sKeys.put("layout/layout_contact_select_number_0", Integer.valueOf(R.layout.layout_contact_select_number));
      sKeys.put("layout/layout_imtu_product_0", Integer.valueOf(R.layout.layout_imtu_product));
      sKeys.put("layout/layout_imtu_products_0", Integer.valueOf(R.layout.layout_imtu_products));
      sKeys.put("layout/layout_imtu_providers_0", Integer.valueOf(R.layout.layout_imtu_providers));
      sKeys.put("layout/layout_rate_0", Integer.valueOf(R.layout.layout_rate));
      sKeys.put("layout/layout_single_contact_select_contact_view_0", Integer.valueOf(R.layout.layout_single_contact_select_contact_view));
      sKeys.put("layout/layout_sub_rate_0", Integer.valueOf(R.layout.layout_sub_rate));
      sKeys.put("layout/my_details_activity_0", Integer.valueOf(R.layout.my_details_activity));
      sKeys.put("layout/view_double_operator_0", Integer.valueOf(R.layout.view_double_operator));
      sKeys.put("layout/view_imtu_product_group_0", Integer.valueOf(R.layout.view_imtu_product_group));
    }
  }
}
