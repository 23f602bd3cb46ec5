package factory;

import androidx.fragment.app.FragmentFactory;

/**
 * FilterActivity's fragment factory. The filter tabs carry the fragment class name from
 * FilterGroup.getFragmentName(), and the inherited instantiate creates that fragment by name.
 */
public class FilterFragmentFactory extends FragmentFactory {
}
