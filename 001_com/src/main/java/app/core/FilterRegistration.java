package app.core;

import java.util.Collection;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Registration;

/**
 * Registration of a filter with URL pattern and servlet name mappings.
 */
public interface FilterRegistration extends Registration {

    /**
     * Combines filter mappings with the dynamic registration operations from Registration.
     */
    interface DynamicFilterRegistration
        extends FilterRegistration, Registration.Dynamic {
    }

    /**
     * Obtain the URL pattern mappings for this filter.
     *
     * @return the URL pattern mappings
     */
    Collection<String> getUrlPatternMappings();

    /**
     * Add URL pattern mappings for this filter.
     *
     * @param dispatcherTypes the desired dispatcher types
     * @param isMatchAfter indicates whether or not these mappings are inserted
     * before or after any previously defined mappings
     * @param urlPatterns the url pattern mappings to be added
     */
    void addUrlPatternMappings(EnumSet<DispatcherType> dispatcherTypes,
                               boolean isMatchAfter, String... urlPatterns);

    /**
     * Obtain the names of the Servlet mappings for this filter.
     *
     * @return the servlet name mappings
     */
    Collection<String> getServletNameMappings();

    /**
     * Add servlet name mappings for this filter.
     *
     * @param dispatcherTypes the desired dispatcher types
     * @param isMatchAfter indicates whether or not these mappings are inserted
     * before or after any previously defined mappings
     * @param servletNames the servlet names to be added
     */
    void addServletNameMappings(EnumSet<DispatcherType> dispatcherTypes,
                                boolean isMatchAfter, String... servletNames);
}
