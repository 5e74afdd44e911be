package com.landicorp.android.umsapi.service;

/**
 * How a card reached the terminal.
 */
public enum CardType
{
    /**
     * A card in the slot versus a read over RF.
     */
    CARD_INSERT,
    CARD_RF
}
