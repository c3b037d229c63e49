// Stand-in for ksoap2's SoapObject: the called method (namespace and name) and its parameters.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the method's namespace, name and a plain parameter list; ksoap2's own class also has
 * a name-and-value addProperty and property getters, which this stub lacks.
 */
public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) {
            s.append(p.name).append('=').append(p.value).append("; ");
        }
        return s.append('}').toString();
    }
}
