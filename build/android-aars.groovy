// Runs in Maven's `initialize` phase (gmavenplus-plugin). Bound variables: project, session, log.
//  1. unpacks every resolved AAR (any scope) into target/aars/<g>_<a>_<v>/
//  2. repoints the AAR artifact at its classes.jar and gives it a "jar" handler, so Maven puts it on the
//     compile / test class paths like any jar (kotlinc, kapt, javac and surefire all read project.artifacts)
//  3. runs aapt: app res + all AAR res -> resources apk + R.java for the app and every library package
//  4. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler

File buildDir = new File(project.build.directory)
File aarRoot = new File(buildDir, 'aars')
aarRoot.mkdirs()

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath + File.separator)) throw new IllegalStateException("bad zip entry ${e.name} in ${zip}")
            if (e.directory) { out.mkdirs() } else {
                out.parentFile.mkdirs()
                zf.getInputStream(e).withCloseable { i -> out.withOutputStream { o -> o << i } }
            }
        }
    }
}
def manifestPackage = { File manifest ->
    def m = manifest.text =~ /(?s)<manifest\b[^>]*?\bpackage\s*=\s*"([^"]+)"/
    m.find() ? m.group(1) : null
}

def libs = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    File aar = a.file
    File dest = new File(aarRoot, "${a.groupId}_${a.artifactId}_${a.baseVersion}")
    File stamp = new File(dest, '.unpacked')
    if (!stamp.isFile() || stamp.text != aar.path) {
        dest.deleteDir(); dest.mkdirs()
        unzip(aar, dest)
        stamp.text = aar.path
    }
    File classes = new File(dest, 'classes.jar')
    if (!classes.isFile()) { new ZipOutputStream(new FileOutputStream(classes)).close() }
    // an AAR may also ship libs/*.jar (emoji2 does): merge them with classes.jar into one jar
    File libsDir = new File(dest, 'libs')
    def extraJars = libsDir.isDirectory() ? libsDir.listFiles().findAll { it.name.endsWith('.jar') }.sort() : []
    if (extraJars) {
        File merged = new File(dest, 'classes-merged.jar')
        if (!merged.isFile()) {
            def seen = new HashSet()
            new ZipOutputStream(new FileOutputStream(merged)).withCloseable { zos ->
                ([classes] + extraJars).each { j ->
                    new ZipFile(j).withCloseable { zf ->
                        zf.entries().each { e ->
                            if (e.directory || !seen.add(e.name)) return
                            zos.putNextEntry(new java.util.zip.ZipEntry(e.name))
                            zf.getInputStream(e).withCloseable { i -> zos << i }
                            zos.closeEntry()
                        }
                    }
                }
            }
        }
        classes = merged
    }
    a.file = classes
    a.artifactHandler = jarHandler
    File manifest = new File(dest, 'AndroidManifest.xml')
    libs << [id: a.toString(), dir: dest, scope: a.scope, pkg: manifest.isFile() ? manifestPackage(manifest) : null,
             res: new File(dest, 'res'), rtxt: new File(dest, 'R.txt')]
}
log.info("android-aars: ${libs.size()} AARs put on the class path")

// ---- aapt -------------------------------------------------------------------------------------------
File appManifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
File appRes = new File(project.basedir, 'src/main/res')
String appPkg = manifestPackage(appManifest)
File genDir = new File(buildDir, 'generated-sources/aapt')
File apk = new File(buildDir, 'aapt/resources.ap_')
genDir.deleteDir(); genDir.mkdirs(); apk.parentFile.mkdirs()

String framework = project.properties['android.framework.res']
String aaptExe = project.properties['aapt.executable'] ?: 'aapt'
if (!new File(framework).isFile()) {
    throw new IllegalStateException("${framework} not found: run `apt-get install aapt android-framework-res` (Debian) first")
}
// android: attributes that the framework-res.apk given to aapt knows (Debian's is API 29)
def frameworkAttrs = new HashSet()
(aaptExe + ' dump resources ' + framework).execute().inputStream.eachLine { l ->
    def m = l =~ /spec resource 0x[0-9a-f]+ android:attr\/(\w+)/
    if (m.find()) frameworkAttrs << m.group(1)
}
def renamedAttrs = new TreeSet()   // android:X unknown to aapt's framework -> local attr android_X_compat
// AARs are built with aapt2, whose res syntax aapt (v1) partly rejects: copy each res dir, rewriting what it can't read
def sanitize = { File res, File out ->
    out.deleteDir()
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        File o = new File(out, res.toPath().relativize(f.toPath()).toString())
        o.parentFile.mkdirs()
        if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml')) {
            String t = f.getText('UTF-8')
            t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            // newer framework attributes referenced inside <declare-styleable>: declare a local stand-in instead
            t = t.replaceAll(/<attr\s+name="android:(\w+)"\s*\/>/) { all, n ->
                if (frameworkAttrs.contains(n)) return all
                renamedAttrs << n
                "<attr name=\"android_${n}_compat\" format=\"reference|float|color|dimension|integer|boolean|string|fraction\"/>"
            }
            o.setText(t, 'UTF-8')
        } else {
            java.nio.file.Files.copy(f.toPath(), o.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING)
        }
    }
    out
}
def resDirs = [appRes] + libs.findAll { it.res.isDirectory() && it.res.list().length > 0 }.collect { sanitize(it.res, new File(it.dir, 'res-aapt1')) }
def extraPkgs = libs.findAll { it.pkg && it.rtxt.isFile() && it.rtxt.length() > 0 }.collect { it.pkg }.unique() - [appPkg]

def cmd = [aaptExe, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', appManifest.path, '-I', framework, '-J', genDir.path, '-F', apk.path]
resDirs.each { cmd += ['-S', it.path] }
// binary resources mode reads assets from the apk too (android_merged_assets alone was not enough)
File appAssets = new File(project.basedir, 'src/main/assets')
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
if (extraPkgs) cmd += ['--extra-packages', extraPkgs.join(':')]
new File(buildDir, 'aapt/aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
def proc = cmd.execute()
def out = new StringBuffer(), err = new StringBuffer()
proc.consumeProcessOutput(out, err)
int rc = proc.waitFor()
if (out) log.info(out.toString())
if (rc != 0) {
    throw new IllegalStateException("aapt failed (${rc}); command in target/aapt/aapt-command.txt\n${err}")
}
if (err) log.warn(err.toString())
if (renamedAttrs) {
    // give library code the styleable index names it was compiled against (Foo_android_lStar)
    log.info("android-aars: framework attrs unknown to aapt's framework-res, replaced by local stand-ins: ${renamedAttrs}")
    genDir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (f.name != 'R.java') return
        String t = f.getText('UTF-8')
        renamedAttrs.each { n ->
            t = t.replaceAll(/(public static (?:final )?int (\w+)_android_${n}_compat\s*=\s*(\d+);)/) { all, decl, styleable, idx ->
                "${decl}\n        public static final int ${styleable}_android_${n}=${idx};"
            }
        }
        f.setText(t, 'UTF-8')
    }
}
log.info("android-aars: aapt wrote ${apk} and R.java for ${appPkg} + ${extraPkgs.size()} library packages")

// ---- a committed R for the manifest package wins over aapt's ----------------------------------------------
// (both would be com.<app>.R: javac/kapt fail with "duplicate class"). Every id the committed file declares
// must equal the id aapt assigned (res/values/public.xml pins them), otherwise the build fails here.
String appRPath = appPkg.replace('.', '/') + '/R.java'
File committedR = ['src/main/java', 'src/main/kotlin'].collect { new File(project.basedir, "${it}/${appRPath}") }.find { it.isFile() }
File generatedR = new File(genDir, appRPath)
if (committedR && generatedR.isFile()) {
    def parseR = { File f ->
        def ids = [:]; String cls = null
        f.eachLine('UTF-8') { l ->
            def c = l =~ /public static (?:final )?class (\w+)/
            if (c.find()) { cls = c.group(1); return }
            def m = l =~ /public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+)\s*;/
            while (m.find()) ids["${cls}.${m.group(1)}"] = Long.decode(m.group(2)) & 0xffffffffL
        }
        ids
    }
    def want = parseR(committedR), got = parseR(generatedR)
    def bad = want.findAll { k, v -> got[k] != v }.collect { k, v ->
        "${k}: committed 0x${Long.toHexString(v)}, aapt ${got[k] == null ? 'none' : '0x' + Long.toHexString(got[k])}" }
    if (bad) throw new IllegalStateException("committed ${committedR} disagrees with aapt (pin these in res/values/public.xml):\n  " + bad.join('\n  '))
    generatedR.delete()
    log.info("android-aars: ${want.size()} ids of committed ${committedR.name} match aapt's; dropped generated ${appRPath}")
}

// ---- source roots ------------------------------------------------------------------------------------
// src/main/java may hold committed copies of what kapt generates (X_Factory, X_HiltModules*, X_GeneratedInjector…).
// kotlin-maven-plugin has no file excludes (its <sourceDirs> only adds to project.compileSourceRoots), so kapt's javac
// would see both copies ("duplicate class"). Instead of src/main/java the build compiles a mirror without them.
File mainJava = new File(project.basedir, 'src/main/java')
String excludes = (project.properties['android.committedGenerated.excludes'] ?: '').trim()
def globs = excludes ? excludes.split(',').collect { it.trim() } : []
// first-commit files that stay out of the build (one glob a line, "# reason" after it; README names each)
File keptOut = new File(session.userProperties['android.keptOut.list'] ?: project.properties['android.keptOut.list'] ?: '')
def keptGlobs = keptOut.isFile() ? keptOut.readLines('UTF-8').collect { it.replaceAll(/#.*/, '').trim() }.findAll { it } : []
def toMatchers = { list -> list.collect { java.nio.file.FileSystems.default.getPathMatcher('glob:' + it) } }
def matchers = toMatchers(globs), keptMatchers = toMatchers(keptGlobs)
File javaRoot = mainJava
if (mainJava.isDirectory() && (matchers || keptMatchers)) {
    File mirror = new File(buildDir, 'filtered-sources/java')
    mirror.deleteDir()
    def skipped = [], kept = []
    mainJava.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = mainJava.toPath().relativize(f.toPath())
        if (matchers.any { it.matches(rel) }) { skipped << rel.toString(); return }
        if (keptMatchers.any { it.matches(rel) }) { kept << rel.toString(); return }
        File o = new File(mirror, rel.toString())
        o.parentFile.mkdirs()
        java.nio.file.Files.copy(f.toPath(), o.toPath(), java.nio.file.StandardCopyOption.COPY_ATTRIBUTES)
    }
    javaRoot = mirror
    project.compileSourceRoots.remove(mainJava.path)
    log.info("android-aars: compiling src/main/java from ${mirror} without ${skipped.size()} committed generated files and ${kept.size()} kept-out files (${keptOut.name})")
}
// stubs/: stand-ins for what can't be had here (main: libraries the app calls; test: servers and devices)
[new File(project.basedir, 'stubs/main'), javaRoot].findAll { it.isDirectory() }.each { f ->
    if (!project.compileSourceRoots.contains(f.path)) project.addCompileSourceRoot(f.path)
}
project.addCompileSourceRoot(genDir.path)
['src/test/kotlin', 'src/test/java', 'stubs/test'].each { d ->
    String p = new File(project.basedir, d).path
    if (!project.testCompileSourceRoots.contains(p)) project.addTestCompileSourceRoot(p)
}

// ---- Robolectric test config ------------------------------------------------------------------------------
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
File assets = new File(project.basedir, 'src/main/assets')
cfg.text = """\
android_merged_manifest=${appManifest.absolutePath}
android_resource_apk=${apk.absolutePath}
android_merged_assets=${assets.absolutePath}
android_custom_package=${appPkg}
"""
