package com.gartenix.hgy.bean.prize;

import java.io.Serializable;

/**
 * A prize of the lottery, handed to PrizeSuccessDialog.
 */
public class LotteryPrizeDetailBean implements Serializable {
}
