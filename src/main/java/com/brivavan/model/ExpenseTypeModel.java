/*
 * Gson fills the list of expense types. It starts as an empty list, so a response without the key
 * still gives an empty list.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response root of the EXPENSE TYPE request.
 */
public class ExpenseTypeModel implements Serializable {

    @SerializedName("expense_types")
    @Expose
    private List<ExpenseType> expenseTypes = new ArrayList<ExpenseType>();

    public List<ExpenseType> getExpenseTypes() {
        return expenseTypes;
    }
}
