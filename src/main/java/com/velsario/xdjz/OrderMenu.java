package com.velsario.xdjz;

/**
 * 点菜：照片点菜界面即ImageInput，餐饮模式下点一道菜加入该桌订单。
 */
public class OrderMenu extends ImageInput {
}
