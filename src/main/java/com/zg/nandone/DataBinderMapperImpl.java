/*
 * Maps each layout this module knows to the binding class that wraps an inflated view of that
 * layout, and answers the reverse lookups the data binding runtime asks a mapper for. A layout ID
 * first goes through INTERNAL_LAYOUT_ID_LOOKUP to get a dense internal number from 1 to 55.
 * getDataBinder then reads the root view's tag and sends the call to one of two helper methods,
 * chosen by which block of 50 the number falls in. Each helper checks that the tag names the
 * expected layout before it builds the binding. Separate static tables map tag strings back to
 * layout IDs and small integer IDs to property names, and collectDependencies adds one library
 * mapper for the runtime to consult as well.
 */
package com.zg.nandone;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zg.nandone.databinding.ActivityAppHomeBindingImpl;
import com.zg.nandone.databinding.ActivityAppShezhiBindingImpl;
import com.zg.nandone.databinding.ActivityBaishiBindingImpl;
import com.zg.nandone.databinding.ActivityBingShoujihaoBindingImpl;
import com.zg.nandone.databinding.ActivityChatBindingImpl;
import com.zg.nandone.databinding.ActivityDuihuanBindingImpl;
import com.zg.nandone.databinding.ActivityFenhong1BindingImpl;
import com.zg.nandone.databinding.ActivityForgotBindingImpl;
import com.zg.nandone.databinding.ActivityGmjlBindingImpl;
import com.zg.nandone.databinding.ActivityGoumaijilvBindingImpl;
import com.zg.nandone.databinding.ActivityHomeBindingImpl;
import com.zg.nandone.databinding.ActivityLoginBindingImpl;
import com.zg.nandone.databinding.ActivityLoginTwoBindingImpl;
import com.zg.nandone.databinding.ActivityMadeBindingImpl;
import com.zg.nandone.databinding.ActivityMainBindingImpl;
import com.zg.nandone.databinding.ActivityMimaguanliBindingImpl;
import com.zg.nandone.databinding.ActivityMyYueBindingImpl;
import com.zg.nandone.databinding.ActivityNewWebBindingImpl;
import com.zg.nandone.databinding.ActivityRegisterBindingImpl;
import com.zg.nandone.databinding.ActivityRenzhengBindingImpl;
import com.zg.nandone.databinding.ActivitySetUserInfoBindingImpl;
import com.zg.nandone.databinding.ActivityShezhiBindingImpl;
import com.zg.nandone.databinding.ActivityTestTBindingImpl;
import com.zg.nandone.databinding.ActivityTuanduifenhongBindingImpl;
import com.zg.nandone.databinding.ActivityWanfajieshaoBindingImpl;
import com.zg.nandone.databinding.ActivityWithdrawBindingImpl;
import com.zg.nandone.databinding.ActivityWodeShouyiBindingImpl;
import com.zg.nandone.databinding.ActivityWodeSuipianBindingImpl;
import com.zg.nandone.databinding.ActivityXiaxianBindingImpl;
import com.zg.nandone.databinding.ActivityXiugaiDenglumimaBindingImpl;
import com.zg.nandone.databinding.ActivityXiugaiMimaBindingImpl;
import com.zg.nandone.databinding.ActivityYaoqinBindingImpl;
import com.zg.nandone.databinding.DialogBaoshiBindingImpl;
import com.zg.nandone.databinding.DialogKaixiangBindingImpl;
import com.zg.nandone.databinding.DialogPopBindingImpl;
import com.zg.nandone.databinding.DialogTixianBindingImpl;
import com.zg.nandone.databinding.DialogUpdataBindingImpl;
import com.zg.nandone.databinding.DialogWithdrowBindingImpl;
import com.zg.nandone.databinding.DialogYaoshiSuipianBindingImpl;
import com.zg.nandone.databinding.FragmentFenleiBindingImpl;
import com.zg.nandone.databinding.FragmentHomeBindingImpl;
import com.zg.nandone.databinding.FragmentMingxiBindingImpl;
import com.zg.nandone.databinding.FragmentWodeBindingImpl;
import com.zg.nandone.databinding.FragmentWodeShouyiBindingImpl;
import com.zg.nandone.databinding.FragmentXiaoxiBindingImpl;
import com.zg.nandone.databinding.ItemBaoshiBindingImpl;
import com.zg.nandone.databinding.ItemKaixiangBindingImpl;
import com.zg.nandone.databinding.ItemShouyiBindingImpl;
import com.zg.nandone.databinding.ItemSuipianBindingImpl;
import com.zg.nandone.databinding.ItemWithdrawBindingImpl;
import com.zg.nandone.databinding.ItemXiaxianBindingImpl;
import com.zg.nandone.databinding.ItemYaoshiBindingImpl;
import com.zg.nandone.databinding.LayoutEmptyBindingImpl;
import com.zg.nandone.databinding.LayoutErrorBindingImpl;
import com.zg.nandone.databinding.LayoutLoadingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All lookup tables are static and filled once in static initializers, so an instance holds no
 * state of its own and any number of instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers run from 1 to 55 with no gaps, in the same order as the puts below. They
   * start at 1 because SparseIntArray.get returns 0 for a key it does not hold, so 0 has to stay
   * free to mean "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYAPPHOME = 1;

  private static final int LAYOUT_ACTIVITYAPPSHEZHI = 2;

  private static final int LAYOUT_ACTIVITYBAISHI = 3;

  private static final int LAYOUT_ACTIVITYBINGSHOUJIHAO = 4;

  private static final int LAYOUT_ACTIVITYCHAT = 5;

  private static final int LAYOUT_ACTIVITYDUIHUAN = 6;

  private static final int LAYOUT_ACTIVITYFENHONG1 = 7;

  private static final int LAYOUT_ACTIVITYFORGOT = 8;

  private static final int LAYOUT_ACTIVITYGMJL = 9;

  private static final int LAYOUT_ACTIVITYGOUMAIJILV = 10;

  private static final int LAYOUT_ACTIVITYHOME = 11;

  private static final int LAYOUT_ACTIVITYLOGIN = 12;

  private static final int LAYOUT_ACTIVITYLOGINTWO = 13;

  private static final int LAYOUT_ACTIVITYMADE = 14;

  private static final int LAYOUT_ACTIVITYMAIN = 15;

  private static final int LAYOUT_ACTIVITYMIMAGUANLI = 16;

  private static final int LAYOUT_ACTIVITYMYYUE = 17;

  private static final int LAYOUT_ACTIVITYNEWWEB = 18;

  private static final int LAYOUT_ACTIVITYREGISTER = 19;

  private static final int LAYOUT_ACTIVITYRENZHENG = 20;

  private static final int LAYOUT_ACTIVITYSETUSERINFO = 21;

  private static final int LAYOUT_ACTIVITYSHEZHI = 22;

  private static final int LAYOUT_ACTIVITYTESTT = 23;

  private static final int LAYOUT_ACTIVITYTUANDUIFENHONG = 24;

  private static final int LAYOUT_ACTIVITYWANFAJIESHAO = 25;

  private static final int LAYOUT_ACTIVITYWITHDRAW = 26;

  private static final int LAYOUT_ACTIVITYWODESHOUYI = 27;

  private static final int LAYOUT_ACTIVITYWODESUIPIAN = 28;

  private static final int LAYOUT_ACTIVITYXIAXIAN = 29;

  private static final int LAYOUT_ACTIVITYXIUGAIDENGLUMIMA = 30;

  private static final int LAYOUT_ACTIVITYXIUGAIMIMA = 31;

  private static final int LAYOUT_ACTIVITYYAOQIN = 32;

  /**
   * The dialog layouts take numbers 33 to 39. Where a layout falls in the sequence decides which
   * helper builds its binding, because the split is by number and not by kind.
   */
  private static final int LAYOUT_DIALOGBAOSHI = 33;

  private static final int LAYOUT_DIALOGKAIXIANG = 34;

  private static final int LAYOUT_DIALOGPOP = 35;

  private static final int LAYOUT_DIALOGTIXIAN = 36;

  private static final int LAYOUT_DIALOGUPDATA = 37;

  private static final int LAYOUT_DIALOGWITHDROW = 38;

  private static final int LAYOUT_DIALOGYAOSHISUIPIAN = 39;

  /**
   * Fragment layouts take 40 to 45 and still fall in the first block of 50, so
   * internalGetViewDataBinding0 handles them.
   */
  private static final int LAYOUT_FRAGMENTFENLEI = 40;

  private static final int LAYOUT_FRAGMENTHOME = 41;

  private static final int LAYOUT_FRAGMENTMINGXI = 42;

  private static final int LAYOUT_FRAGMENTWODE = 43;

  private static final int LAYOUT_FRAGMENTWODESHOUYI = 44;

  private static final int LAYOUT_FRAGMENTXIAOXI = 45;

  private static final int LAYOUT_ITEMBAOSHI = 46;

  private static final int LAYOUT_ITEMKAIXIANG = 47;

  private static final int LAYOUT_ITEMSHOUYI = 48;

  private static final int LAYOUT_ITEMSUIPIAN = 49;

  /**
   * 50 is the last number in the first block: (50 - 1) / 50 = 0, so item_withdraw still goes to
   * internalGetViewDataBinding0.
   */
  private static final int LAYOUT_ITEMWITHDRAW = 50;

  /**
   * 51 is the first number in the second block: (51 - 1) / 50 = 1, so item_xiaxian and every later
   * layout go to internalGetViewDataBinding1. Moving a layout across this line also means moving
   * its case to the other helper.
   */
  private static final int LAYOUT_ITEMXIAXIAN = 51;

  private static final int LAYOUT_ITEMYAOSHI = 52;

  private static final int LAYOUT_LAYOUTEMPTY = 53;

  private static final int LAYOUT_LAYOUTERROR = 54;

  /**
   * 55 is the highest number and matches the capacity given to both size-hinted tables, so adding
   * a layout means raising that hint and adding a constant, a put here, a case in the right helper
   * and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_LAYOUTLOADING = 55;

  /**
   * Maps the layout IDs that callers pass in to the internal numbers above. The capacity of 55 is
   * only a sizing hint, and the array still grows if more entries are put.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(55);

  static {
    // Each put pairs a layout with its internal number. A layout missing from this block can never
    // get a binding here, even if its case exists in a helper, because getDataBinder stops at the
    // > 0 check. If two layout IDs were equal, the later put would overwrite the earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_home, LAYOUT_ACTIVITYAPPHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_shezhi, LAYOUT_ACTIVITYAPPSHEZHI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_baishi, LAYOUT_ACTIVITYBAISHI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bing_shoujihao, LAYOUT_ACTIVITYBINGSHOUJIHAO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_duihuan, LAYOUT_ACTIVITYDUIHUAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fenhong1, LAYOUT_ACTIVITYFENHONG1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot, LAYOUT_ACTIVITYFORGOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gmjl, LAYOUT_ACTIVITYGMJL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_goumaijilv, LAYOUT_ACTIVITYGOUMAIJILV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_two, LAYOUT_ACTIVITYLOGINTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_made, LAYOUT_ACTIVITYMADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mimaguanli, LAYOUT_ACTIVITYMIMAGUANLI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_yue, LAYOUT_ACTIVITYMYYUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_web, LAYOUT_ACTIVITYNEWWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_renzheng, LAYOUT_ACTIVITYRENZHENG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_user_info, LAYOUT_ACTIVITYSETUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shezhi, LAYOUT_ACTIVITYSHEZHI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_t, LAYOUT_ACTIVITYTESTT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tuanduifenhong, LAYOUT_ACTIVITYTUANDUIFENHONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wanfajieshao, LAYOUT_ACTIVITYWANFAJIESHAO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_withdraw, LAYOUT_ACTIVITYWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wode_shouyi, LAYOUT_ACTIVITYWODESHOUYI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wode_suipian, LAYOUT_ACTIVITYWODESUIPIAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_xiaxian, LAYOUT_ACTIVITYXIAXIAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_xiugai_denglumima, LAYOUT_ACTIVITYXIUGAIDENGLUMIMA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_xiugai_mima, LAYOUT_ACTIVITYXIUGAIMIMA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_yaoqin, LAYOUT_ACTIVITYYAOQIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_baoshi, LAYOUT_DIALOGBAOSHI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_kaixiang, LAYOUT_DIALOGKAIXIANG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pop, LAYOUT_DIALOGPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tixian, LAYOUT_DIALOGTIXIAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_updata, LAYOUT_DIALOGUPDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_withdrow, LAYOUT_DIALOGWITHDROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_yaoshi_suipian, LAYOUT_DIALOGYAOSHISUIPIAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fenlei, LAYOUT_FRAGMENTFENLEI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mingxi, LAYOUT_FRAGMENTMINGXI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wode, LAYOUT_FRAGMENTWODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wode_shouyi, LAYOUT_FRAGMENTWODESHOUYI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_xiaoxi, LAYOUT_FRAGMENTXIAOXI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_baoshi, LAYOUT_ITEMBAOSHI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_kaixiang, LAYOUT_ITEMKAIXIANG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shouyi, LAYOUT_ITEMSHOUYI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_suipian, LAYOUT_ITEMSUIPIAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_withdraw, LAYOUT_ITEMWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_xiaxian, LAYOUT_ITEMXIAXIAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_yaoshi, LAYOUT_ITEMYAOSHI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_empty, LAYOUT_LAYOUTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_error, LAYOUT_LAYOUTERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loading, LAYOUT_LAYOUTLOADING);
  }

  /**
   * Builds the binding for internal numbers 1 to 50. It expects internalId to be already mapped
   * and the tag to be non-null, which getDataBinder makes sure of before calling. A number with no
   * case here falls through to the null return.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Each case has the same shape: an exact string match on the tag, then a new binding built
    // from the component and the root view, and otherwise an exception that echoes the tag it got.
    switch(internalId) {
      case  LAYOUT_ACTIVITYAPPHOME: {
        // The comparison is made on the literal so that a tag which is not a String, or which
        // names a different layout, simply fails equals and does not throw a ClassCastException.
        // Only the exact string listed in InnerLayoutIdLookup for the same layout is accepted.
        if ("layout/activity_app_home_0".equals(tag)) {
          return new ActivityAppHomeBindingImpl(component, view);
        }
        // A root view whose tag does not match, for example a view inflated from a different
        // layout but passed with this layout's ID, gets an IllegalArgumentException with the tag
        // it received, not a binding of the wrong class.
        throw new IllegalArgumentException("The tag for activity_app_home is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAPPSHEZHI: {
        if ("layout/activity_app_shezhi_0".equals(tag)) {
          return new ActivityAppShezhiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_app_shezhi is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBAISHI: {
        if ("layout/activity_baishi_0".equals(tag)) {
          return new ActivityBaishiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_baishi is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBINGSHOUJIHAO: {
        if ("layout/activity_bing_shoujihao_0".equals(tag)) {
          return new ActivityBingShoujihaoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bing_shoujihao is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHAT: {
        if ("layout/activity_chat_0".equals(tag)) {
          return new ActivityChatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDUIHUAN: {
        if ("layout/activity_duihuan_0".equals(tag)) {
          return new ActivityDuihuanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_duihuan is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFENHONG1: {
        if ("layout/activity_fenhong1_0".equals(tag)) {
          return new ActivityFenhong1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fenhong1 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORGOT: {
        if ("layout/activity_forgot_0".equals(tag)) {
          return new ActivityForgotBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forgot is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGMJL: {
        if ("layout/activity_gmjl_0".equals(tag)) {
          return new ActivityGmjlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gmjl is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGOUMAIJILV: {
        if ("layout/activity_goumaijilv_0".equals(tag)) {
          return new ActivityGoumaijilvBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_goumaijilv is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOME: {
        if ("layout/activity_home_0".equals(tag)) {
          return new ActivityHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINTWO: {
        if ("layout/activity_login_two_0".equals(tag)) {
          return new ActivityLoginTwoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_two is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMADE: {
        if ("layout/activity_made_0".equals(tag)) {
          return new ActivityMadeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_made is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMIMAGUANLI: {
        if ("layout/activity_mimaguanli_0".equals(tag)) {
          return new ActivityMimaguanliBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mimaguanli is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYYUE: {
        if ("layout/activity_my_yue_0".equals(tag)) {
          return new ActivityMyYueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_yue is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWWEB: {
        if ("layout/activity_new_web_0".equals(tag)) {
          return new ActivityNewWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_web is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTER: {
        if ("layout/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRENZHENG: {
        if ("layout/activity_renzheng_0".equals(tag)) {
          return new ActivityRenzhengBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_renzheng is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETUSERINFO: {
        if ("layout/activity_set_user_info_0".equals(tag)) {
          return new ActivitySetUserInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_set_user_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHEZHI: {
        if ("layout/activity_shezhi_0".equals(tag)) {
          return new ActivityShezhiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_shezhi is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTESTT: {
        if ("layout/activity_test_t_0".equals(tag)) {
          return new ActivityTestTBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_test_t is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTUANDUIFENHONG: {
        if ("layout/activity_tuanduifenhong_0".equals(tag)) {
          return new ActivityTuanduifenhongBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tuanduifenhong is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWANFAJIESHAO: {
        if ("layout/activity_wanfajieshao_0".equals(tag)) {
          return new ActivityWanfajieshaoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wanfajieshao is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWITHDRAW: {
        if ("layout/activity_withdraw_0".equals(tag)) {
          return new ActivityWithdrawBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_withdraw is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWODESHOUYI: {
        if ("layout/activity_wode_shouyi_0".equals(tag)) {
          return new ActivityWodeShouyiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wode_shouyi is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWODESUIPIAN: {
        if ("layout/activity_wode_suipian_0".equals(tag)) {
          return new ActivityWodeSuipianBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wode_suipian is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYXIAXIAN: {
        if ("layout/activity_xiaxian_0".equals(tag)) {
          return new ActivityXiaxianBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_xiaxian is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYXIUGAIDENGLUMIMA: {
        if ("layout/activity_xiugai_denglumima_0".equals(tag)) {
          return new ActivityXiugaiDenglumimaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_xiugai_denglumima is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYXIUGAIMIMA: {
        if ("layout/activity_xiugai_mima_0".equals(tag)) {
          return new ActivityXiugaiMimaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_xiugai_mima is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYYAOQIN: {
        if ("layout/activity_yaoqin_0".equals(tag)) {
          return new ActivityYaoqinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_yaoqin is invalid. Received: " + tag);
      }
      // From here on, the same match-then-construct pattern is applied to the dialog, fragment and
      // item layouts, each one checked against its own tag string.
      case  LAYOUT_DIALOGBAOSHI: {
        if ("layout/dialog_baoshi_0".equals(tag)) {
          return new DialogBaoshiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_baoshi is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGKAIXIANG: {
        if ("layout/dialog_kaixiang_0".equals(tag)) {
          return new DialogKaixiangBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_kaixiang is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPOP: {
        if ("layout/dialog_pop_0".equals(tag)) {
          return new DialogPopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTIXIAN: {
        if ("layout/dialog_tixian_0".equals(tag)) {
          return new DialogTixianBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_tixian is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGUPDATA: {
        if ("layout/dialog_updata_0".equals(tag)) {
          return new DialogUpdataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_updata is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGWITHDROW: {
        if ("layout/dialog_withdrow_0".equals(tag)) {
          return new DialogWithdrowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_withdrow is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGYAOSHISUIPIAN: {
        if ("layout/dialog_yaoshi_suipian_0".equals(tag)) {
          return new DialogYaoshiSuipianBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_yaoshi_suipian is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFENLEI: {
        if ("layout/fragment_fenlei_0".equals(tag)) {
          return new FragmentFenleiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fenlei is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMINGXI: {
        if ("layout/fragment_mingxi_0".equals(tag)) {
          return new FragmentMingxiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mingxi is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWODE: {
        if ("layout/fragment_wode_0".equals(tag)) {
          return new FragmentWodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_wode is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWODESHOUYI: {
        if ("layout/fragment_wode_shouyi_0".equals(tag)) {
          return new FragmentWodeShouyiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_wode_shouyi is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTXIAOXI: {
        if ("layout/fragment_xiaoxi_0".equals(tag)) {
          return new FragmentXiaoxiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_xiaoxi is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBAOSHI: {
        if ("layout/item_baoshi_0".equals(tag)) {
          return new ItemBaoshiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_baoshi is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMKAIXIANG: {
        if ("layout/item_kaixiang_0".equals(tag)) {
          return new ItemKaixiangBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_kaixiang is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHOUYI: {
        if ("layout/item_shouyi_0".equals(tag)) {
          return new ItemShouyiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_shouyi is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUIPIAN: {
        if ("layout/item_suipian_0".equals(tag)) {
          return new ItemSuipianBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_suipian is invalid. Received: " + tag);
      }
      // This is the final case of the first block, number 50. Any number above 50 that reached
      // this method by mistake would leave the switch and return null.
      case  LAYOUT_ITEMWITHDRAW: {
        if ("layout/item_withdraw_0".equals(tag)) {
          return new ItemWithdrawBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_withdraw is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case in this block. getDataBinder sends only numbers 1
    // to 50 here, so for the current tables this line runs only if a constant was added without
    // its case.
    return null;
  }

  /**
   * Builds the binding for internal numbers 51 to 55 in the same way as the first helper. The
   * second method exists only because the numbers are split into blocks of 50, so its cases must
   * stay in step with the constants from 51 upward.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Number 51, the first in this block. (51 - 1) / 50 = 1 in getDataBinder sends it here.
      case  LAYOUT_ITEMXIAXIAN: {
        if ("layout/item_xiaxian_0".equals(tag)) {
          return new ItemXiaxianBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_xiaxian is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMYAOSHI: {
        if ("layout/item_yaoshi_0".equals(tag)) {
          return new ItemYaoshiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_yaoshi is invalid. Received: " + tag);
      }
      // The empty, error and loading layouts are treated like any other layout: the tag must match
      // exactly or the call throws.
      case  LAYOUT_LAYOUTEMPTY: {
        if ("layout/layout_empty_0".equals(tag)) {
          return new LayoutEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTERROR: {
        if ("layout/layout_error_0".equals(tag)) {
          return new LayoutErrorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_error is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLOADING: {
        if ("layout/layout_loading_0".equals(tag)) {
          return new LayoutLoadingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_loading is invalid. Received: " + tag);
      }
    }
    // Reached only for a number with no case in this block, which the current constants do not
    // produce.
    return null;
  }

  /**
   * Main entry for a single root view. It turns layoutId into an internal number, requires a tag
   * on the view, picks the helper for the number's block and returns what that helper returns. For
   * a layoutId not in INTERNAL_LAYOUT_ID_LOOKUP it returns null without touching the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A lookup miss gives 0, which is never an internal number, so it leads straight to the final
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This check must come before the tag is read. Otherwise a view that does not belong to this
    // module, and may have no tag, would throw when the right answer is null.
    if(localizedLayoutId > 0) {
      // The tag is read once and then passed down, so both the block choice and the helper's
      // string match work on the same value.
      final Object tag = view.getTag();
      // A missing tag fails fast with a RuntimeException. A null would never match any of the
      // helpers' strings, and this check turns that case into an immediate error.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Bindings are split across helper methods in groups of 50 layouts
      switch((localizedLayoutId - 1) / 50) {
        // Block 0 holds internal numbers 1 to 50. For example, activity_login is 12: (12 - 1) / 50
        // = 0, so it is handled here.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Block 1 holds 51 to 55. For example, layout_loading is 55: (55 - 1) / 50 = 1. No other
        // block value can occur while the highest number is 55.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned for a layoutId unknown to this mapper, and for any block number without a case.
    return null;
  }

  /**
   * Entry for a layout with several root views. No case here builds a binding: the method returns
   * null for a null or empty array and for an unknown layoutId. For a known layoutId it throws if
   * the first view has no tag, and returns null if it does.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards views[0] below. A null array or one of length 0 gives null instead of a
    // NullPointerException or an ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same lookup and the same 0-means-unknown rule as the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is examined. Tags on the other views in the array are never
      // read.
      final Object tag = views[0].getTag();
      // A known layout whose first root has no tag is treated as an error, just as in the
      // single-view path.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so callers get null whenever the tag check passes
    // or the layout is unknown.
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout ID, using InnerLayoutIdLookup. It returns 0 for a
   * null tag or any string not in the table, so 0 means "not found" here as well.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key and would just find nothing, but returning early keeps the null
    // case explicit and skips the map access.
    if (tag == null) {
      return 0;
    }
    // Needs an exact string match. For example, "layout/activity_main_0" gives the ID stored for
    // activity_main, while "layout/activity_main" gives null and so 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map gives an Integer or null, and the ternary turns null into 0 before unboxing.
    // Unboxing a null directly would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a small integer property ID into its name through InnerBrLookup. Unlike getLayoutId, it
   * returns null rather than a default for an ID outside 0 to 3, because SparseArray.get gives
   * null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Hands the runtime one further mapper, from the androidx.databinding base adapters library,
   * alongside this one. A new list is built on each call, so callers may change the returned list
   * without touching any shared state.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single add below. Adding another dependency only means adding
    // another element here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table behind convertBrIdToString. As a nested static class, its table is only built
   * when first used, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Four entries, keyed by the integers 0 to 3. Only the keys put below resolve to a name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Key 0 maps to "_all", and keys 1 to 3 map to the property names used in this module's
      // bindings. Each name must stay paired with the same integer, because convertBrIdToString
      // answers by key alone.
      sKeys.put(0, "_all");
      sKeys.put(1, "itemEventHandler");
      sKeys.put(2, "model");
      sKeys.put(3, "viewHolder");
    }
  }

  /**
   * Holds the tag-to-layout table behind getLayoutId. Being a nested static class, it is only
   * initialized on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that the helper methods match against, and values are the same
     * layout IDs used as keys in INTERNAL_LAYOUT_ID_LOOKUP. The 55 is the initial capacity, not a
     * limit.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(55);

    static {
      // Each entry must use exactly the string tested in that layout's case. If the two differed,
      // getLayoutId and getDataBinder would disagree about whether a view belongs to the layout.
      sKeys.put("layout/activity_app_home_0", R.layout.activity_app_home);
      sKeys.put("layout/activity_app_shezhi_0", R.layout.activity_app_shezhi);
      sKeys.put("layout/activity_baishi_0", R.layout.activity_baishi);
      sKeys.put("layout/activity_bing_shoujihao_0", R.layout.activity_bing_shoujihao);
      sKeys.put("layout/activity_chat_0", R.layout.activity_chat);
      sKeys.put("layout/activity_duihuan_0", R.layout.activity_duihuan);
      sKeys.put("layout/activity_fenhong1_0", R.layout.activity_fenhong1);
      sKeys.put("layout/activity_forgot_0", R.layout.activity_forgot);
      sKeys.put("layout/activity_gmjl_0", R.layout.activity_gmjl);
      sKeys.put("layout/activity_goumaijilv_0", R.layout.activity_goumaijilv);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_two_0", R.layout.activity_login_two);
      sKeys.put("layout/activity_made_0", R.layout.activity_made);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_mimaguanli_0", R.layout.activity_mimaguanli);
      sKeys.put("layout/activity_my_yue_0", R.layout.activity_my_yue);
      sKeys.put("layout/activity_new_web_0", R.layout.activity_new_web);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_renzheng_0", R.layout.activity_renzheng);
      sKeys.put("layout/activity_set_user_info_0", R.layout.activity_set_user_info);
      sKeys.put("layout/activity_shezhi_0", R.layout.activity_shezhi);
      sKeys.put("layout/activity_test_t_0", R.layout.activity_test_t);
      sKeys.put("layout/activity_tuanduifenhong_0", R.layout.activity_tuanduifenhong);
      sKeys.put("layout/activity_wanfajieshao_0", R.layout.activity_wanfajieshao);
      sKeys.put("layout/activity_withdraw_0", R.layout.activity_withdraw);
      sKeys.put("layout/activity_wode_shouyi_0", R.layout.activity_wode_shouyi);
      sKeys.put("layout/activity_wode_suipian_0", R.layout.activity_wode_suipian);
      sKeys.put("layout/activity_xiaxian_0", R.layout.activity_xiaxian);
      sKeys.put("layout/activity_xiugai_denglumima_0", R.layout.activity_xiugai_denglumima);
      sKeys.put("layout/activity_xiugai_mima_0", R.layout.activity_xiugai_mima);
      sKeys.put("layout/activity_yaoqin_0", R.layout.activity_yaoqin);
      sKeys.put("layout/dialog_baoshi_0", R.layout.dialog_baoshi);
      sKeys.put("layout/dialog_kaixiang_0", R.layout.dialog_kaixiang);
      sKeys.put("layout/dialog_pop_0", R.layout.dialog_pop);
      sKeys.put("layout/dialog_tixian_0", R.layout.dialog_tixian);
      sKeys.put("layout/dialog_updata_0", R.layout.dialog_updata);
      sKeys.put("layout/dialog_withdrow_0", R.layout.dialog_withdrow);
      sKeys.put("layout/dialog_yaoshi_suipian_0", R.layout.dialog_yaoshi_suipian);
      sKeys.put("layout/fragment_fenlei_0", R.layout.fragment_fenlei);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_mingxi_0", R.layout.fragment_mingxi);
      sKeys.put("layout/fragment_wode_0", R.layout.fragment_wode);
      sKeys.put("layout/fragment_wode_shouyi_0", R.layout.fragment_wode_shouyi);
      sKeys.put("layout/fragment_xiaoxi_0", R.layout.fragment_xiaoxi);
      sKeys.put("layout/item_baoshi_0", R.layout.item_baoshi);
      sKeys.put("layout/item_kaixiang_0", R.layout.item_kaixiang);
      sKeys.put("layout/item_shouyi_0", R.layout.item_shouyi);
      sKeys.put("layout/item_suipian_0", R.layout.item_suipian);
      sKeys.put("layout/item_withdraw_0", R.layout.item_withdraw);
      sKeys.put("layout/item_xiaxian_0", R.layout.item_xiaxian);
      sKeys.put("layout/item_yaoshi_0", R.layout.item_yaoshi);
      sKeys.put("layout/layout_empty_0", R.layout.layout_empty);
      sKeys.put("layout/layout_error_0", R.layout.layout_error);
      sKeys.put("layout/layout_loading_0", R.layout.layout_loading);
    }
  }
}
