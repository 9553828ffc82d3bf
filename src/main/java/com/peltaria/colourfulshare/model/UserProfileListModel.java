/*
 * A list model whose items are UserProfile entries, built on AbstractListModel.
 */
package com.peltaria.colourfulshare.model;

public class UserProfileListModel extends AbstractListModel<UserProfile> {

    private static final long serialVersionUID = 3127145241614596601L;

}
