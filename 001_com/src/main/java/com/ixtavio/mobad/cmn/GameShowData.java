package com.ixtavio.mobad.cmn;

import java.util.ArrayList;
import java.util.List;

/**
 * What a game ad template renders: one entry per ad item, in the order of the fetched list.
 */
public class GameShowData {
    public final List<GameItemShowDataWrapper> itemShowDataList = new ArrayList<>();
}
