/*
 * Pairs a HomeTag with a Fragment in a plain holder. Both fields are set by the constructor and
 * can be read or replaced later through getters and setters.
 */
package com.tormevo.jiushuixunjia.sort.MyClass;

import androidx.fragment.app.Fragment;

public class HomeFragmentMsg {

    private HomeTag homeTag;
    private Fragment fragment;

    public HomeFragmentMsg(HomeTag homeTag, Fragment fragment) {
        this.homeTag = homeTag;
        this.fragment = fragment;
    }

    public HomeTag getHomeTag() {
        return homeTag;
    }

    public void setHomeTag(HomeTag homeTag) {
        this.homeTag = homeTag;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
