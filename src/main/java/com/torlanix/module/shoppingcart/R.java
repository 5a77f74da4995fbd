package com.torlanix.module.shoppingcart;

public final class R {
  public static final class color {
    public static int regular_purchase_dropdown_text_color = 0x7f06048f;
  }

  public static final class drawable {
    public static int icon_gift = 0x7f080311;
  }

  public static final class id {
    public static int action_refresh = 0x7f0a0067;

    public static int contentScrollView = 0x7f0a0296;

    public static int contentText = 0x7f0a0297;

    public static int cookieChecker = 0x7f0a029e;

    public static int log = 0x7f0a0612;

    public static int logScroll = 0x7f0a0613;

    public static int shoppingcart_write_info_root = 0x7f0a0a9e;

    public static int title = 0x7f0a0b95;
  }

  public static final class layout {
    public static int shoppingcart_debug_cookie_dialog = 0x7f0d072a;

    public static int shoppingcart_debug_log_dialog = 0x7f0d072b;

    public static int shoppingcart_write_info = 0x7f0d072c;
  }

  public static final class menu {
    public static int webview_menu = 0x7f0f0013;
  }

  public static final class string {
    public static int PayReady_backToHome = 0x7f130000;

    public static int PayReady_msg = 0x7f130001;

    public static int PayReady_msg_check = 0x7f130002;

    public static int checkout_delivery_shipping_method = 0x7f1300f6;

    public static int checkout_mask_cant_shipping = 0x7f1300f7;

    public static int checkout_mask_no_available_checkout_period = 0x7f1300f8;

    public static int checkout_mask_points_is_insufficient = 0x7f1300f9;

    public static int checkout_points_insufficient_wording = 0x7f1300fa;

    public static int checkout_tag_points_pay = 0x7f1300fb;

    public static int molpay_fail_error_message = 0x7f130a3f;

    public static int pay_ready_back_press_msg = 0x7f130b33;

    public static int pay_ready_msg = 0x7f130b34;

    public static int pay_ready_title = 0x7f130b35;

    public static int promotion_mutually_exclusive_dialog_message = 0x7f130c3e;

    public static int promotion_mutually_exclusive_dialog_title = 0x7f130c3f;

    public static int promotion_view_the_reason = 0x7f130c6c;

    public static int send_to_cart_fail = 0x7f130dc6;

    public static int shopping_cart_all_cannot_use_now = 0x7f130e5c;

    public static int shopping_cart_all_products_exclude_ecoupon = 0x7f130e5d;

    public static int shopping_cart_already_use_gift_coupon = 0x7f130e5e;

    public static int shopping_cart_choose_gift_coupon = 0x7f130e5f;

    public static int shopping_cart_custom_offline_pay_description = 0x7f130e60;

    public static int shopping_cart_exchange_gift_coupon = 0x7f130e61;

    public static int shopping_cart_gift_coupon = 0x7f130e62;

    public static int shopping_cart_gift_coupon_detail = 0x7f130e63;

    public static int shopping_cart_gift_coupon_endtime = 0x7f130e64;

    public static int shopping_cart_gift_coupon_not_use = 0x7f130e65;

    public static int shopping_cart_gift_coupon_not_yet_reach = 0x7f130e66;

    public static int shopping_cart_gift_coupon_offline_and_online = 0x7f130e67;

    public static int shopping_cart_gift_coupon_online = 0x7f130e68;

    public static int shopping_cart_gift_coupon_out_of_stock = 0x7f130e69;

    public static int shopping_cart_gift_coupon_use = 0x7f130e6a;

    public static int shopping_cart_navi_to_home = 0x7f130e6b;

    public static int shopping_cart_pay_use_ntd = 0x7f130e6c;

    public static int shopping_cart_pay_use_ntd_detail = 0x7f130e6d;

    public static int shopping_cart_payment_description_info_custom_offline_pay_hint = 0x7f130e6e;

    public static int shopping_cart_payment_description_title = 0x7f130e6f;

    public static int shopping_cart_preview_type_normal = 0x7f130e70;

    public static int shopping_cart_preview_type_partial_pickup = 0x7f130e71;

    public static int shopping_cart_preview_type_preorder = 0x7f130e72;

    public static int shopping_cart_preview_type_product_count = 0x7f130e73;

    public static int shopping_cart_preview_type_retail_store = 0x7f130e74;

    public static int shopping_cart_promotion_gift_catalog_gift_count = 0x7f130e78;

    public static int shopping_cart_promotion_gift_catalog_message = 0x7f130e79;

    public static int shopping_cart_promotion_gift_catalog_title = 0x7f130e7a;

    public static int shopping_cart_promotion_gift_selector_alarm_max_count = 0x7f130e7b;

    public static int shopping_cart_promotion_gift_selector_alarm_no_stock = 0x7f130e7c;

    public static int shopping_cart_promotion_gift_selector_alarm_no_stock2 = 0x7f130e7d;

    public static int shopping_cart_promotion_gift_selector_alarm_not_repeatable = 0x7f130e7e;

    public static int shopping_cart_promotion_gift_selector_confirm = 0x7f130e7f;

    public static int shopping_cart_promotion_gift_selector_no_gift = 0x7f130e80;

    public static int shopping_cart_promotion_gift_selector_not_reach_piece = 0x7f130e81;

    public static int shopping_cart_promotion_gift_selector_not_reach_price = 0x7f130e82;

    public static int shopping_cart_promotion_gift_selector_qty_alarm_cancel = 0x7f130e83;

    public static int shopping_cart_promotion_gift_selector_qty_alarm_confirm = 0x7f130e84;

    public static int shopping_cart_promotion_gift_selector_qty_alarm_message = 0x7f130e85;

    public static int shopping_cart_promotion_gift_selector_qty_alarm_message_v2 = 0x7f130e86;

    public static int shopping_cart_promotion_gift_selector_qty_alarm_title = 0x7f130e87;

    public static int shopping_cart_promotion_gift_selector_selected_gift_count = 0x7f130e88;

    public static int shopping_cart_promotion_gift_selector_sold_out = 0x7f130e89;

    public static int shopping_cart_promotion_gift_selector_stock_alert1 = 0x7f130e8a;

    public static int shopping_cart_promotion_gift_selector_stock_alert2 = 0x7f130e8b;

    public static int shopping_cart_promotion_gift_selector_summary = 0x7f130e8c;

    public static int shopping_cart_promotion_gift_selector_tab_title_reach_piece = 0x7f130e8d;

    public static int shopping_cart_promotion_gift_selector_tab_title_reach_price = 0x7f130e8e;

    public static int shopping_cart_promotion_gift_selector_title = 0x7f130e8f;

    public static int shopping_cart_promotion_gift_selector_title_reach_piece = 0x7f130e90;

    public static int shopping_cart_promotion_gift_selector_title_reach_price = 0x7f130e91;

    public static int shopping_cart_shipping_coupon = 0x7f130e95;

    public static int shopping_cart_shipping_radio_shipping_coupon_discount_hint = 0x7f130e96;

    public static int shopping_cart_shipping_radio_shipping_coupon_tag = 0x7f130e97;

    public static int shopping_cart_summary_membership_discount = 0x7f130e98;

    public static int shoppingcart_activity_match = 0x7f130e9a;

    public static int shoppingcart_activity_non_match = 0x7f130e9b;

    public static int shoppingcart_add_to_cart = 0x7f130e9c;

    public static int shoppingcart_already_reach_free_fee = 0x7f130e9d;

    public static int shoppingcart_already_reach_free_fee_temperature = 0x7f130e9e;

    public static int shoppingcart_bank_list_credit_card_brand = 0x7f130e9f;

    public static int shoppingcart_bottom_error_nospace = 0x7f130ea0;

    public static int shoppingcart_can_book_pickup_date = 0x7f130ea1;

    public static int shoppingcart_can_not_shipping_message = 0x7f130ea2;

    public static int shoppingcart_cancel = 0x7f130ea3;

    public static int shoppingcart_check_sale_page_promotion_gift_alarm_message = 0x7f130ea4;

    public static int shoppingcart_check_sale_page_promotion_gift_alarm_title = 0x7f130ea5;

    public static int shoppingcart_check_sale_page_retail_store_info_bubble_hint_delivery = 0x7f130ea6;

    public static int shoppingcart_check_sale_page_retail_store_info_delivery_store = 0x7f130ea7;

    public static int shoppingcart_check_sale_page_retail_store_info_delivery_time = 0x7f130ea8;

    public static int shoppingcart_check_sale_page_retail_store_info_pickup_bubble_hint = 0x7f130ea9;

    public static int shoppingcart_check_sale_page_retail_store_info_pickup_time = 0x7f130eaa;

    public static int shoppingcart_check_sale_page_retail_store_info_pickup_title = 0x7f130eab;

    public static int shoppingcart_check_sale_page_retail_store_info_title_delivery = 0x7f130eac;

    public static int shoppingcart_checkout_and_delivery = 0x7f130ead;

    public static int shoppingcart_checkout_designate_promotion_hint = 0x7f130eae;

    public static int shoppingcart_checkout_method = 0x7f130eaf;

    public static int shoppingcart_checkout_overweight_dialog_back_to_cart_action = 0x7f130eb0;

    public static int shoppingcart_checkout_overweight_dialog_change_shipping_action = 0x7f130eb1;

    public static int shoppingcart_checkout_overweight_dialog_message1 = 0x7f130eb2;

    public static int shoppingcart_checkout_overweight_dialog_message2 = 0x7f130eb3;

    public static int shoppingcart_checkout_overweight_dialog_message3 = 0x7f130eb4;

    public static int shoppingcart_checkout_overweight_dialog_remove_gift_action = 0x7f130eb5;

    public static int shoppingcart_checkout_overweight_dialog_title = 0x7f130eb6;

    public static int shoppingcart_checkout_radio_banks = 0x7f130eb7;

    public static int shoppingcart_checkout_radio_bubble_hint = 0x7f130eb8;

    public static int shoppingcart_checkout_radio_button_hint_free = 0x7f130eb9;

    public static int shoppingcart_checkout_radio_designate_promotion_clicked = 0x7f130eba;

    public static int shoppingcart_checkout_radio_designate_promotion_not_clicked = 0x7f130ebb;

    public static int shoppingcart_checkout_radio_designate_promotion_title = 0x7f130ebc;

    public static int shoppingcart_checkout_radio_payment_promotion_title = 0x7f130ebd;

    public static int shoppingcart_checkout_top_bar_hint_free = 0x7f130ebe;

    public static int shoppingcart_checkout_total_price = 0x7f130ebf;

    public static int shoppingcart_checksalepage_pls_select_shipping = 0x7f130ec0;

    public static int shoppingcart_checksalepage_shipping_area_title = 0x7f130ec1;

    public static int shoppingcart_checksalepage_total_price = 0x7f130ec2;

    public static int shoppingcart_circular_added = 0x7f130ec3;

    public static int shoppingcart_code_ecoupon = 0x7f130ec4;

    public static int shoppingcart_continue = 0x7f130ec5;

    public static int shoppingcart_coupon_available_hint = 0x7f130ec6;

    public static int shoppingcart_coupon_block_enter_hint = 0x7f130ec7;

    public static int shoppingcart_coupon_block_title = 0x7f130ec8;

    public static int shoppingcart_coupon_selector_dispatch_ecoupon_success = 0x7f130ec9;

    public static int shoppingcart_coupon_selector_dispatch_fail = 0x7f130eca;

    public static int shoppingcart_coupon_selector_dispatch_referral_code_not_match_price = 0x7f130ecb;

    public static int shoppingcart_coupon_selector_dispatch_referral_code_success = 0x7f130ecc;

    public static int shoppingcart_coupon_selector_dispatch_referral_code_success_without_promotion = 0x7f130ecd;

    public static int shoppingcart_coupon_selector_dispatch_shipping_coupon_success = 0x7f130ece;

    public static int shoppingcart_coupon_selector_empty_hint = 0x7f130ecf;

    public static int shoppingcart_coupon_selector_expire_time = 0x7f130ed0;

    public static int shoppingcart_coupon_selector_expire_time_countdown = 0x7f130ed1;

    public static int shoppingcart_coupon_selector_gift_coupon_card_title = 0x7f130ed2;

    public static int shoppingcart_coupon_selector_keyin_alert = 0x7f130ed3;

    public static int shoppingcart_coupon_selector_keyin_hint = 0x7f130ed4;

    public static int shoppingcart_coupon_selector_referral_code_all_amount = 0x7f130ed5;

    public static int shoppingcart_coupon_selector_referral_code_all_percent = 0x7f130ed6;

    public static int shoppingcart_coupon_selector_referral_code_content = 0x7f130ed7;

    public static int shoppingcart_coupon_selector_referral_code_salepage_amount = 0x7f130ed8;

    public static int shoppingcart_coupon_selector_referral_code_salepage_percent = 0x7f130ed9;

    public static int shoppingcart_coupon_selector_remove_referral_code_success = 0x7f130eda;

    public static int shoppingcart_coupon_selector_rule_assigned_no_threshold = 0x7f130edb;

    public static int shoppingcart_coupon_selector_rule_assigned_piece_threshold = 0x7f130edc;

    public static int shoppingcart_coupon_selector_rule_assigned_threshold = 0x7f130edd;

    public static int shoppingcart_coupon_selector_rule_gift_threshold = 0x7f130ede;

    public static int shoppingcart_coupon_selector_rule_self_choose = 0x7f130edf;

    public static int shoppingcart_coupon_selector_rule_unassigned_no_threshold = 0x7f130ee0;

    public static int shoppingcart_coupon_selector_rule_unassigned_piece_threshold = 0x7f130ee1;

    public static int shoppingcart_coupon_selector_rule_unassigned_threshold = 0x7f130ee2;

    public static int shoppingcart_coupon_selector_tag_offline = 0x7f130ee3;

    public static int shoppingcart_coupon_selector_tag_online = 0x7f130ee4;

    public static int shoppingcart_coupon_selector_title = 0x7f130ee5;

    public static int shoppingcart_coupon_selector_title_coupon = 0x7f130ee6;

    public static int shoppingcart_coupon_selector_title_gift_coupon = 0x7f130ee7;

    public static int shoppingcart_coupon_selector_title_shipping_coupon = 0x7f130ee8;

    public static int shoppingcart_coupon_selector_unusable_gift_hint_no_stock = 0x7f130ee9;

    public static int shoppingcart_coupon_selector_unusable_hint_piece_threshold = 0x7f130eea;

    public static int shoppingcart_coupon_selector_unusable_hint_promotion = 0x7f130eeb;

    public static int shoppingcart_coupon_selector_unusable_hint_referral_code = 0x7f130eec;

    public static int shoppingcart_coupon_selector_unusable_hint_threshold = 0x7f130eed;

    public static int shoppingcart_coupon_selector_unusable_hint_unmapping = 0x7f130eee;

    public static int shoppingcart_coupon_selector_unusable_shipping_unacceptable = 0x7f130eef;

    public static int shoppingcart_coupon_selector_upper_bound_limit = 0x7f130ef0;

    public static int shoppingcart_coupon_selector_use = 0x7f130ef1;

    public static int shoppingcart_crm_member_discount = 0x7f130ef2;

    public static int shoppingcart_declaration_title = 0x7f130ef3;

    public static int shoppingcart_delete = 0x7f130ef4;

    public static int shoppingcart_delivery_retail_store_pickup_store_name = 0x7f130ef5;

    public static int shoppingcart_delivery_shipping_region = 0x7f130ef6;

    public static int shoppingcart_delivery_shipping_total_weight = 0x7f130ef7;

    public static int shoppingcart_designate_promotion_number_hint = 0x7f130ef8;

    public static int shoppingcart_designate_promotion_title = 0x7f130ef9;

    public static int shoppingcart_ecoupon = 0x7f130efa;

    public static int shoppingcart_ecoupon_discount = 0x7f130efb;

    public static int shoppingcart_ecoupon_discount_max_limit_percent = 0x7f130efc;

    public static int shoppingcart_every_installment_price = 0x7f130efd;

    public static int shoppingcart_excluding_shipping_costs = 0x7f130efe;

    public static int shoppingcart_favorite_or_delete = 0x7f130eff;

    public static int shoppingcart_fix_shipping_fee = 0x7f130f00;

    public static int shoppingcart_fix_shipping_fee_temperature = 0x7f130f01;

    public static int shoppingcart_fix_shipping_fee_wording = 0x7f130f02;

    public static int shoppingcart_free_shipping_fee = 0x7f130f03;

    public static int shoppingcart_free_shipping_fee_no_temperature_wording = 0x7f130f04;

    public static int shoppingcart_free_shipping_fee_wording = 0x7f130f05;

    public static int shoppingcart_freezer_temperature = 0x7f130f06;

    public static int shoppingcart_freezer_title = 0x7f130f07;

    public static int shoppingcart_gift = 0x7f130f08;

    public static int shoppingcart_gift_promotion_change_gift = 0x7f130f09;

    public static int shoppingcart_gift_promotion_check_gift = 0x7f130f0a;

    public static int shoppingcart_gift_promotion_choose_gift = 0x7f130f0b;

    public static int shoppingcart_gift_promotion_reward = 0x7f130f0c;

    public static int shoppingcart_gift_promotion_section_title = 0x7f130f0d;

    public static int shoppingcart_gift_selling_qty = 0x7f130f0e;

    public static int shoppingcart_gift_sold_out = 0x7f130f0f;

    public static int shoppingcart_go_home = 0x7f130f10;

    public static int shoppingcart_google_pay_not_available = 0x7f130f11;

    public static int shoppingcart_google_pay_not_available_negative_title = 0x7f130f12;

    public static int shoppingcart_google_pay_not_available_positive_title = 0x7f130f13;

    public static int shoppingcart_has_soldout = 0x7f130f14;

    public static int shoppingcart_hint_overweight_can_not_shipping = 0x7f130f15;

    public static int shoppingcart_hint_overweight_only_some_regions = 0x7f130f16;

    public static int shoppingcart_item_payment_discount_hint = 0x7f130f17;

    public static int shoppingcart_item_point_pay_discount = 0x7f130f18;

    public static int shoppingcart_item_save_discount = 0x7f130f19;

    public static int shoppingcart_key_in_gift_coupon = 0x7f130f1a;

    public static int shoppingcart_lack_money_for_free_shipping_fee = 0x7f130f1b;

    public static int shoppingcart_lowest_shipping = 0x7f130f1c;

    public static int shoppingcart_loyalty_point_atmost_point = 0x7f130f1d;

    public static int shoppingcart_loyalty_point_atmost_point_alarm = 0x7f130f1e;

    public static int shoppingcart_loyalty_point_converted_currency = 0x7f130f1f;

    public static int shoppingcart_loyalty_point_converted_point = 0x7f130f20;

    public static int shoppingcart_loyalty_point_dialog_detail = 0x7f130f21;

    public static int shoppingcart_loyalty_point_dialog_input_hint = 0x7f130f22;

    public static int shoppingcart_loyalty_point_dialog_ok = 0x7f130f23;

    public static int shoppingcart_loyalty_point_dialog_title = 0x7f130f24;

    public static int shoppingcart_loyalty_point_footer_remaining_point = 0x7f130f25;

    public static int shoppingcart_loyalty_point_footer_usable_point = 0x7f130f26;

    public static int shoppingcart_loyalty_point_footer_used_point = 0x7f130f27;

    public static int shoppingcart_loyalty_point_know_more = 0x7f130f28;

    public static int shoppingcart_loyalty_point_remaining_point = 0x7f130f29;

    public static int shoppingcart_loyalty_point_title = 0x7f130f2a;

    public static int shoppingcart_loyalty_point_usable = 0x7f130f2b;

    public static int shoppingcart_more_for_free_delivery = 0x7f130f2c;

    public static int shoppingcart_move_to_fav = 0x7f130f2d;

    public static int shoppingcart_mysalepage_condition_qty = 0x7f130f2e;

    public static int shoppingcart_mysalepage_totalpayment = 0x7f130f2f;

    public static int shoppingcart_nextstep = 0x7f130f30;

    public static int shoppingcart_no_available_checkout_period_salepage_hint = 0x7f130f31;

    public static int shoppingcart_no_usable_gift_coupon = 0x7f130f32;

    public static int shoppingcart_normal_shipping_fee = 0x7f130f34;

    public static int shoppingcart_normal_temperature = 0x7f130f35;

    public static int shoppingcart_not_match_promotion = 0x7f130f36;

    public static int shoppingcart_not_reach_free_fee_temperature_wording = 0x7f130f37;

    public static int shoppingcart_not_reach_free_fee_wording = 0x7f130f38;

    public static int shoppingcart_not_selected_shipping_message = 0x7f130f39;

    public static int shoppingcart_not_use_ecoupon = 0x7f130f3a;

    public static int shoppingcart_not_use_gift_coupon = 0x7f130f3b;

    public static int shoppingcart_other_options = 0x7f130f3c;

    public static int shoppingcart_other_options_shipping_confirm = 0x7f130f3d;

    public static int shoppingcart_oversea_dialog_close = 0x7f130f3e;

    public static int shoppingcart_oversea_dialog_title = 0x7f130f3f;

    public static int shoppingcart_oversea_error_long = 0x7f130f40;

    public static int shoppingcart_oversea_error_short = 0x7f130f41;

    public static int shoppingcart_oversea_select_shipping_area = 0x7f130f42;

    public static int shoppingcart_oversea_weight_msg = 0x7f130f43;

    public static int shoppingcart_payment_declaration_agreement_object = 0x7f130f44;

    public static int shoppingcart_payment_declaration_agreement_sentence = 0x7f130f45;

    public static int shoppingcart_payment_declaration_atome_sentence = 0x7f130f46;

    public static int shoppingcart_promotion_detail = 0x7f130f47;

    public static int shoppingcart_promotion_match = 0x7f130f48;

    public static int shoppingcart_promotion_match_v2 = 0x7f130f49;

    public static int shoppingcart_promotion_non_match = 0x7f130f4a;

    public static int shoppingcart_promotion_non_match_v2 = 0x7f130f4b;

    public static int shoppingcart_promotion_title = 0x7f130f4c;

    public static int shoppingcart_qty_limit_hint = 0x7f130f4d;

    public static int shoppingcart_reachqty_desc_title = 0x7f130f4e;

    public static int shoppingcart_reachqty_mysalepage_buy_item = 0x7f130f4f;

    public static int shoppingcart_reachqty_promotion_rules = 0x7f130f50;

    public static int shoppingcart_reachqty_promotion_salepage = 0x7f130f51;

    public static int shoppingcart_reachqty_rule_title = 0x7f130f52;

    public static int shoppingcart_refrigator_temperature = 0x7f130f53;

    public static int shoppingcart_refrigerator_title = 0x7f130f54;

    public static int shoppingcart_regular_order_delivery_count_option = 0x7f130f55;

    public static int shoppingcart_regular_order_delivery_count_title = 0x7f130f56;

    public static int shoppingcart_regular_order_period = 0x7f130f57;

    public static int shoppingcart_regular_order_period_title = 0x7f130f58;

    public static int shoppingcart_regular_order_select_delivery_count = 0x7f130f59;

    public static int shoppingcart_regular_order_select_period = 0x7f130f5a;

    public static int shoppingcart_regular_order_unselected_period_message = 0x7f130f5b;

    public static int shoppingcart_reward_promotion_title = 0x7f130f5c;

    public static int shoppingcart_sale_item_totalprice = 0x7f130f5d;

    public static int shoppingcart_salepage_custom_made = 0x7f130f5e;

    public static int shoppingcart_salepage_item_un_purchase_extra_text = 0x7f130f5f;

    public static int shoppingcart_salepage_partial_pickup = 0x7f130f60;

    public static int shoppingcart_salepage_pre_order = 0x7f130f61;

    public static int shoppingcart_salepage_qty = 0x7f130f62;

    public static int shoppingcart_salepage_qty_num = 0x7f130f63;

    public static int shoppingcart_salepage_regular_order = 0x7f130f64;

    public static int shoppingcart_salepage_soldout = 0x7f130f65;

    public static int shoppingcart_salepage_use_ecoupon_not_promotion = 0x7f130f66;

    public static int shoppingcart_salepage_use_promo_code_not_promotion = 0x7f130f67;

    public static int shoppingcart_salepage_use_promotion_not_ecoupon = 0x7f130f68;

    public static int shoppingcart_shipping_area_list_title = 0x7f130f6b;

    public static int shoppingcart_shipping_area_switch = 0x7f130f6c;

    public static int shoppingcart_shipping_enjoy = 0x7f130f6e;

    public static int shoppingcart_shipping_fee_designate_payment_discount = 0x7f130f71;

    public static int shoppingcart_shipping_fee_discount = 0x7f130f72;

    public static int shoppingcart_shipping_fee_shipping_coupon_discount = 0x7f130f73;

    public static int shoppingcart_shipping_free = 0x7f130f74;

    public static int shoppingcart_shipping_qty_product = 0x7f130f7c;

    public static int shoppingcart_shipping_temperature_fee = 0x7f130f86;

    public static int shoppingcart_shipping_to_chip_in = 0x7f130f87;

    public static int shoppingcart_sold_out_qty_number = 0x7f130f88;

    public static int shoppingcart_soldout_salepage_hint = 0x7f130f89;

    public static int shoppingcart_step1_api_error_message = 0x7f130f8a;

    public static int shoppingcart_step1_tab = 0x7f130f8b;

    public static int shoppingcart_step2_api_error_message = 0x7f130f8c;

    public static int shoppingcart_step2_tab = 0x7f130f8d;

    public static int shoppingcart_step3_tab = 0x7f130f8e;

    public static int shoppingcart_store_list = 0x7f130f8f;

    public static int shoppingcart_store_normal_time = 0x7f130f90;

    public static int shoppingcart_store_title = 0x7f130f91;

    public static int shoppingcart_store_weekend_time = 0x7f130f92;

    public static int shoppingcart_summary_discount = 0x7f130f93;

    public static int shoppingcart_summary_discount_total_count = 0x7f130f94;

    public static int shoppingcart_summary_ecoupon = 0x7f130f95;

    public static int shoppingcart_summary_freezer = 0x7f130f96;

    public static int shoppingcart_summary_loyalty_point = 0x7f130f97;

    public static int shoppingcart_summary_normal = 0x7f130f98;

    public static int shoppingcart_summary_preferential = 0x7f130f99;

    public static int shoppingcart_summary_promotion_discount = 0x7f130f9a;

    public static int shoppingcart_summary_refrigerrator = 0x7f130f9b;

    public static int shoppingcart_summary_shipping_fee_wording = 0x7f130f9c;

    public static int shoppingcart_temperature_free_fee = 0x7f130f9d;

    public static int shoppingcart_text_with_parentheses = 0x7f130f9e;

    public static int shoppingcart_third_party_choose_other_payment = 0x7f130f9f;

    public static int shoppingcart_third_party_download = 0x7f130fa0;

    public static int shoppingcart_third_party_not_install_cancel = 0x7f130fa1;

    public static int shoppingcart_third_party_not_install_confirm = 0x7f130fa2;

    public static int shoppingcart_third_party_not_install_message = 0x7f130fa3;

    public static int shoppingcart_third_party_not_install_message_v2 = 0x7f130fa4;

    public static int shoppingcart_threshold_buy_extra_difference = 0x7f130fa5;

    public static int shoppingcart_threshold_buy_extra_go_homepage = 0x7f130fa6;

    public static int shoppingcart_threshold_buy_extra_threshold = 0x7f130fa7;

    public static int shoppingcart_top_error_text_overweight = 0x7f130fa8;

    public static int shoppingcart_top_error_text_overweight_region = 0x7f130fa9;

    public static int shoppingcart_top_error_text_phase_one = 0x7f130faa;

    public static int shoppingcart_top_error_text_phase_two = 0x7f130fab;

    public static int shoppingcart_totalprice_overshippinglimit = 0x7f130fac;

    public static int shoppingcart_totalprice_undershippinglimit = 0x7f130fad;

    public static int shoppingcart_unmapping_salepage_hint = 0x7f130fae;

    public static int shoppingcart_unmapping_shipping_hint = 0x7f130faf;

    public static int shoppingcart_unmappint_next_checkout = 0x7f130fb0;

    public static int shoppingcart_unpurchase_extra_mask_text = 0x7f130fb1;

    public static int shoppingcart_usable_ecoupons = 0x7f130fb2;

    public static int shoppingcart_use_ecoupon = 0x7f130fb3;

    public static int shoppingcart_use_ecoupon_percent = 0x7f130fb4;

    public static int shoppingcart_used_ecoupon = 0x7f130fb5;

    public static int shoppingcart_used_gift_coupon = 0x7f130fb6;

    public static int shoppingcart_used_gift_coupon_unit = 0x7f130fb7;

    public static int shoppingcart_used_referral_code = 0x7f130fb8;

    public static int shoppingcart_used_shipping_coupon = 0x7f130fb9;

    public static int shoppingcart_used_shipping_coupon_amount = 0x7f130fba;

    public static int shoppingcart_used_shipping_coupon_free_shipping = 0x7f130fbb;

    public static int shoppingcart_used_shipping_coupon_percent = 0x7f130fbc;

    public static int shoppingcart_with_shipping_fee_wording = 0x7f130fbd;

    public static int un_mapping_shipping_type = 0x7f131283;
  }

  public static final class style {
    public static int CornerImage = 0x7f14013b;
  }
}
