/*
 * Turns one reflected interface method into a MethodParams record that holds a module id, the
 * method and one handler per parameter. Companion.parseAnnotations creates a Builder. Its build
 * step first reads the method's Key annotation, or the declaring class's info from
 * TangramConfigCtrl, to get the module id and whether a default value is demanded. It then maps
 * each parameter's annotation to a ParameterHandler. Along the way it validates parameter types,
 * reports a second Default parameter, and aligns the config type stored in the module's
 * ConfigTrace.
 */
package com.heytap.nearx.tangramconfig.bean;

import app.core.v100800.CtorDefaultMarker;
import app.core.v100800.Intrinsics;
import app.core.v100800.StringUtils;

import com.heytap.nearx.tangramconfig.TangramConfigCtrl;
import com.heytap.nearx.tangramconfig.anotation.Default;
import com.heytap.nearx.tangramconfig.anotation.Key;
import com.heytap.nearx.tangramconfig.anotation.QueryLike;
import com.heytap.nearx.tangramconfig.anotation.QueryMap;
import com.heytap.nearx.tangramconfig.anotation.QueryName;
import com.heytap.nearx.tangramconfig.proxy.ParameterHandler;
import com.heytap.nearx.tangramconfig.util.UtilsKt;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import kotlin.Pair;

public final class MethodParams {
    /**
     * Indexed by parameter position. An entry is null when that parameter has no annotation that
     * yields a handler, or when generic parameter types could not be read.
     */
    private final ParameterHandler<Object>[] parameterHandlers;
    private final Method method;
    private final String moduleId;

    /**
     * Used by build(). The marker argument is ignored and only selects this overload over the
     * private one.
     */
    public MethodParams(String moduleId, Method jvmMethod, ParameterHandler[] handlers, CtorDefaultMarker marker) {
        this(moduleId, jvmMethod, handlers);
    }

    private MethodParams(String moduleId, Method jvmMethod, ParameterHandler<Object>[] handlers){
        this.moduleId = moduleId;
        method=jvmMethod;
        parameterHandlers = handlers;
    }
    public final Method getMethod$com_heytap_nearx_tangramconfig() {
        return method;
    }
    public final String getModuleId$com_heytap_nearx_tangramconfig() {
        return moduleId;
    }

    public final ParameterHandler<Object>[] getParameterHandlers$com_heytap_nearx_tangramconfig() {
        return parameterHandlers;
    }

    /**
     * Reads the method's reflective data once, in the constructor. build() then uses it and fills
     * parameterHandlers as a side effect.
     */
    public static final class Builder {
        private final TangramConfigCtrl ccfit;
        private final Method method;
        private final Annotation[] methodAnnotations;
        private final Annotation[][] parameterAnnotationsArray;
        private final Type[] parameterTypes;

        private ParameterHandler<Object>[] parameterHandlers;

        public Builder(TangramConfigCtrl ccfit, Method method) {
            this.ccfit = ccfit;
            this.method = method;
            this.methodAnnotations = method.getAnnotations();
            this.parameterAnnotationsArray = method.getParameterAnnotations();
            // Fall back to an empty array if the generic types cannot be read
            Type[] temp = new Type[]{};
            try {
                temp= method.getGenericParameterTypes();
            }catch (Exception e){

            }
            // An empty parameterTypes later leaves every handler slot null rather than failing.
            parameterTypes = temp;
        }

        public final MethodParams build() {
            // Method-level parsing runs first because its second value, whether Key asks for a
            // non-null result, decides whether a Default parameter is required.
            Pair<String,Boolean> moduleIdPair = parseMethodAnnotation();
            parseParameterHandlerAnnotation(moduleIdPair.getSecond());
            return new MethodParams(moduleIdPair.getFirst(),method,parameterHandlers,null);
        }

        private void parseParameterHandlerAnnotation(boolean nonUll) {
            final int len =parameterAnnotationsArray.length;
            // Sized by the parameter-annotation array, which has one entry per declared parameter
            // even when that parameter has no annotations.
            parameterHandlers= new ParameterHandler[len];
            ParameterHandler<Object> defaultParameter = null;
            for (int i =0;i<len;i++){
                // When types are unavailable the slot stays null, so the Default checks below see
                // nothing for it.
                if(parameterTypes!=null && parameterTypes.length!=0)
                parameterHandlers[i]= parseParameter(i,parameterTypes[i],parameterAnnotationsArray[i]);
                if(parameterHandlers[i] instanceof ParameterHandler.DefaultValue){
                    // Only a second DefaultValue handler is reported; the first one found sets
                    // defaultParameter without a report.
                    if(defaultParameter!=null){
                        UtilsKt.methodError(method,"unspport duplicate default annotation");
                    }
                    defaultParameter = parameterHandlers[i];
                }
            }
            // With Key.nonull set, a Default parameter is required. For example, nonull true with
            // parameters (String, Map) and no Default is reported through methodError.
            if(nonUll){
                if(defaultParameter==null) UtilsKt.methodError(method,
                        "you must annotate at least one param with @Default if you want a default value");
            }
        }

        /**
         * Returns the handler for the one annotation on parameter p that produces a handler, or
         * null if none does. Annotations for which parseParameterAnnotation returns null are
         * skipped, but two that both produce handlers, such as Default and QueryName, throw.
         */
        private  ParameterHandler<Object> parseParameter(
                int p,Type paramModuleId, Annotation[] annotations) {
            ParameterHandler<Object> result = null;
            if (annotations != null) {
                for (Annotation annotation : annotations) {
                    ParameterHandler<Object> annotationAction = parseParameterAnnotation(
                            p, paramModuleId, annotations, annotation);
                    if (annotationAction == null) {
                        continue;
                    }
                    if (result != null) {
                        throw UtilsKt.parameterError(method, p,
                                "Multiple annotations found, only one allowed.");
                    }
                    result = annotationAction;
                }
            }
            return result;
        }

        /**
         * Checks the four built-in annotations in order and builds the matching handler. Any other
         * annotation goes to TangramConfigCtrl, and a null result from it is skipped by
         * parseParameter.
         */
        private  ParameterHandler<Object> parseParameterAnnotation(
                int p,Type type, Annotation[] annotations, Annotation annotation) {

            if (annotation instanceof Default) {
                validateResolvableType(p, type);
                return  new ParameterHandler.DefaultValue(method,p);
            } else if (annotation instanceof QueryName) {
                validateResolvableType(p, type);
                QueryName queryNameAnno = (QueryName) annotation;
                // QueryName carries its own field name from the annotation; the other handlers
                // only get the method and the position.
                return new ParameterHandler.QueryName<>(method,p,queryNameAnno.fieldName());
            } else if (annotation instanceof QueryMap) {
                checkAnnotationParamenter( p, type);
                return new ParameterHandler.QueryMap<>(method,p);
            }  else if (annotation instanceof QueryLike) {
                checkAnnotationParamenter( p, type);
                return new ParameterHandler.QueryLike<>(method,p);
            }
            return ccfit.parseParamsHandler$com_heytap_nearx_tangramconfig(
                    method, p, type, annotations, annotation);
        }

        /**
         * Requires a Map type with declared generics and String keys. Map<String, Integer> passes,
         * a raw Map fails the generic check, and Map<Integer, String> fails the key check.
         */
        private void checkAnnotationParamenter(int p, Type type) {
            validateResolvableType(p, type);
            Class<?> rawParameterType = UtilsKt.getRawType(type);
            if (!Map.class.isAssignableFrom(rawParameterType)) {
                throw UtilsKt.parameterError(method, p, "@QueryMap or @QueryLike parameter type must be Map.");
            }


            Type mapType = Util.getSupertype(type, rawParameterType, Map.class);
            if (!(mapType instanceof ParameterizedType)) {
                throw UtilsKt.parameterError(method, p,
                        "Map must include generic types (e.g., Map<String, String>)");
            }
            ParameterizedType parameterizedType = (ParameterizedType) mapType;
            // Takes the first type argument, the key type, reduced to its upper bound before it is
            // compared with String.
            Type keyType = UtilsKt.getParameterUpperBound(0, parameterizedType);
            if (String.class != keyType) {
                throw UtilsKt.parameterError(method, p,
                        "@QueryMap or @QueryLike keys must be of type String: " + keyType);
            }
        }

        private void validateResolvableType(int p, Type type) {
            if (UtilsKt.hasUnresolvableType(type)) {
                throw UtilsKt.parameterError(
                        method, p, "Parameter type must not include a type variable or wildcard: %s", type);
            }
        }
        /**
         * Resolves the module id and the nonull flag. A Key on the method takes priority;
         * otherwise the declaring class's info supplies the id. If the id is still empty, an
         * IllegalArgumentException is thrown.
         */
        private Pair<String,Boolean> parseMethodAnnotation() {
            String moduleId ="";
            boolean nonUll = false;

            // -1 means no Key was seen, so the config type must come from the declaring class.
            int configType = -1;

            for(Annotation annotation :methodAnnotations){
                if(annotation instanceof  Key){
                    // The duplicate check fires only when an earlier Key set a non-empty id; a
                    // first Key with an empty configId is overwritten without a report.
                    if(!StringUtils.isEmpty(moduleId)){
                        UtilsKt.methodError(method,"unsupport duplicate Key annotation");
                    }

                    Key key = (Key) annotation;
                    moduleId = key.configId();
                    nonUll = key.nonull();
                    // A Key fixes configType at 0, so the class-level type below is not consulted.
                    configType = 0;
                }
            }
            if(StringUtils.isEmpty(moduleId)){
                Pair<String,Integer> pair = ccfit.innerConfigInfo(method.getDeclaringClass());
                moduleId = pair.getFirst();

            }

            if(StringUtils.isEmpty(moduleId)){
                throw new IllegalArgumentException("Key method annotation is required.");
            }

            ConfigTrace trace = ccfit.trace(moduleId);
            if(configType==-1){
                Pair<String,Integer> pair = ccfit.innerConfigInfo(method.getDeclaringClass());
                configType = pair.getSecond();
            }
            // A trace type of 0 means it is not yet assigned: it takes a positive configType, and
            // otherwise it is set to 1 and a warning is logged. With a Key present, configType is
            // 0, so a fresh trace becomes 1 with a warning. An already-set trace that differs is
            // only logged, never changed.
            if(trace.getConfigType()==0){
                if(configType>0){
                    trace.setConfigType(configType);
                }else {
                    trace.setConfigType(1);
                    ccfit.getLogger().log("MethodParams","ConfigType类型未设置!....请检查Type类型参数设置! ",null);
                }

            }else{
                if(trace.getConfigType()!=configType){
                    ccfit.getLogger().log("MethodParams","@Config注解设置Type与Trace中的type类型不一致.ConfigTrace configType："+trace.getConfigType()+"  Config configType："+configType,null);
                }
            }
            return new Pair<>(moduleId,nonUll);
        }

    }

   /**
    * Static entry point, reached through the Companion field.
    */
   public static final class Companion {
       public Companion(CtorDefaultMarker marker) {
           this();
       }

       /**
        * Creates a fresh Builder on every call, so no parsing result is kept between methods.
        */
       public final MethodParams parseAnnotations(TangramConfigCtrl ccfit, Method method) {
           Intrinsics.checkNotNullParameter(ccfit, "ccfit");
           Intrinsics.checkNotNullParameter(method, "method");
           Builder builder = new Builder(ccfit, method);
           return builder.build();
      }

      private Companion() {
      }

   }
   public static  final Companion Companion = new Companion(null);
}
