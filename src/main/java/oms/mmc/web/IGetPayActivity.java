package oms.mmc.web;

/**
 * Implemented by the activities that host a WebBrowserFragment: names the activity that pays.
 */
public interface IGetPayActivity {

    Class<?> getPayActClass();
}
