package com.torlanix.core.model.promopopup

/** 關閉原因：使用者主動關閉、點擊 overlay、或系統返回鍵 */
enum class DismissReason {
    /** 使用者主動點擊關閉按鈕 */
    CloseButton,

    /** 使用者點擊 overlay 區域 */
    OverlayClick,

    /** 使用者按下系統返回鍵 */
    BackPress,
}
