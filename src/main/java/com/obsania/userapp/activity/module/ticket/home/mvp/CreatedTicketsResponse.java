/*
 * Gson target for one ticket-filter reply: the "total" and "tickets" keys land in two fields that
 * are read through plain getters, with no logic between them.
 */
package com.obsania.userapp.activity.module.ticket.home.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of tickets from the ticket filter, with the total count.
 */
public class CreatedTicketsResponse {
    /**
     * Boxed Integer, so it stays null when the reply leaves the key out, and unboxing it then
     * throws a NullPointerException.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * Null if the key is absent, so check it before iterating.
     */
    @SerializedName("tickets")
    @Expose
    private List<Ticket> tickets;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }
}
