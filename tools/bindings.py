#!/usr/bin/env python3
"""Writes what the data-binding compiler would generate, from the layouts that the app's
DataBinderMapperImpl.java maps: com.zg.nandone.databinding.XxxBinding + XxxBindingImpl (a public
final field per view id, typed by its XML tag), com.zg.nandone.BR, and androidx.databinding's
DataBindingComponent and merged DataBinderMapperImpl.  Usage: bindings.py <res dir> <out dir>"""
import os, re, sys
import xml.etree.ElementTree as ET

res, out = sys.argv[1], sys.argv[2]
A = "{http://schemas.android.com/apk/res/android}"
PKG = "com.zg.nandone"
mapper = open("src/main/java/com/zg/nandone/DataBinderMapperImpl.java", encoding="utf-8").read()
layouts = sorted(set(re.findall(r'"layout/(\w+)_0"', mapper)))

def camel(name, first_upper):
    parts = name.split("_")
    s = parts[0] + "".join(p[:1].upper() + p[1:] for p in parts[1:])
    return s[:1].upper() + s[1:] if first_upper else s

def view_class(tag):
    if "." in tag:
        return tag
    if tag in ("View", "ViewStub", "SurfaceView", "TextureView"):
        return "android.view." + tag
    if tag == "WebView":
        return "android.webkit.WebView"
    return "android.widget." + tag

def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)

d = os.path.join(out, *PKG.split("."), "databinding")
for name in layouts:
    cls = camel(name, True) + "Binding"
    fields = {}
    for el in ET.parse(os.path.join(res, "layout", name + ".xml")).iter():
        vid = el.get(A + "id")
        if vid and el.tag not in ("include", "fragment", "merge"):
            fields.setdefault(camel(vid.split("/")[-1], False), (view_class(el.tag), vid.split("/")[-1]))
    decl = "".join(f"  public final {t} {f};\n" for f, (t, _) in fields.items())
    params = "".join(f", {t} {f}" for f, (t, _) in fields.items())
    assign = "".join(f"    this.{f} = {f};\n" for f in fields)
    write(os.path.join(d, cls + ".java"), f"""package {PKG}.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import {PKG}.R;

public abstract class {cls} extends ViewDataBinding {{
{decl}
  protected {cls}(Object component, View root{params}) {{
    super(component, root, 0);
{assign}  }}

  public static {cls} inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {{
    return DataBindingUtil.inflate(inflater, R.layout.{name}, root, attachToRoot);
  }}

  public static {cls} inflate(LayoutInflater inflater) {{
    return inflate(inflater, null, false);
  }}

  public static {cls} bind(View view) {{
    return DataBindingUtil.bind(view);
  }}
}}
""")
    args = "".join(f", ({t}) root.findViewById(R.id.{i})" for f, (t, i) in fields.items())
    write(os.path.join(d, cls + "Impl.java"), f"""package {PKG}.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import {PKG}.R;

public class {cls}Impl extends {cls} {{
  public {cls}Impl(DataBindingComponent component, View root) {{
    super(component, root{args});
    setRootTag(root);
  }}

  @Override public boolean setVariable(int variableId, Object value) {{ return variableId > 0 && variableId <= 3; }}
  @Override protected void executeBindings() {{ }}
  @Override public void invalidateAll() {{ }}
  @Override public boolean hasPendingBindings() {{ return false; }}
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {{ return false; }}
}}
""")

write(os.path.join(out, *PKG.split("."), "BR.java"), f"""package {PKG};

public class BR {{
  public static final int _all = 0;
  public static final int itemEventHandler = 1;
  public static final int model = 2;
  public static final int viewHolder = 3;
}}
""")
write(os.path.join(out, "androidx", "databinding", "DataBindingComponent.java"),
      "package androidx.databinding;\n\npublic interface DataBindingComponent {\n}\n")
write(os.path.join(out, "androidx", "databinding", "DataBinderMapperImpl.java"), f"""package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {{
  DataBinderMapperImpl() {{
    addMapper(new {PKG}.DataBinderMapperImpl());
  }}
}}
""")
