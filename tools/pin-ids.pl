#!/usr/bin/perl
# usage: pin-ids.pl OUTDIR RESDIR[:RESDIR...] R$id.java R$drawable.java ...
# Writes OUTDIR/values/public.xml (+ ids.xml) so that aapt 1 assigns exactly the numbers found in
# hand-written/decompiled top-level classes named R$<type> (aapt honours <public> for every type:
# the type byte is taken from the ids, e.g. 0x08=drawable, 0x09=id; other types fill the free type slots).
# aapt 1 fails on a <public> whose resource is not defined, so: ids are defined in ids.xml,
# other types are pinned only if some RESDIR defines them (skipped names are reported).
use strict; use warnings;
my ($out, $resdirs) = (shift @ARGV, shift @ARGV); my @res = split /:/, $resdirs;
mkdir $out; mkdir "$out/values";
my %have;   # "type/name" of every resource the res dirs define
for my $r (@res) {
  for my $d (glob("$r/*")) {
    my ($dir) = $d =~ m{([^/]+)$}; my ($type) = $dir =~ /^([a-z]+)/;
    if ($type eq 'values') {
      for my $v (glob("$d/*.xml")) {
        open(my $fh, '<', $v) or next; local $/; my $x = <$fh>;
        $have{"$1/$2"} = 1 while $x =~ /<(\w+)\b[^>]*?\bname="([^"]+)"/g;
        $have{"$2/$1"} = 1 while $x =~ /<item\b[^>]*?\bname="([^"]+)"[^>]*?\btype="(\w+)"/g;
        $have{"$1/$2"} = 1 while $x =~ /<item\b[^>]*?\btype="(\w+)"[^>]*?\bname="([^"]+)"/g;
      }
    } else { for my $f (glob("$d/*")) { my ($n) = $f =~ m{/([^/.]+)[^/]*$}; $have{"$type/$n"} = 1; } }
  }
}
sub defined_in_res { my ($type, $name) = @_; return $have{"$type/$name"}; }
open(my $pub, '>', "$out/values/public.xml") or die; open(my $ids, '>', "$out/values/ids.xml") or die;
print $pub "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"; print $ids "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n";
my ($n, @skipped) = (0);
for my $f (@ARGV) {
  my ($type) = $f =~ /R\$(\w+)\.java$/ or die "not an R\$type.java: $f";
  open(my $in, '<', $f) or die "$f: $!";
  while (<$in>) {
    next unless /\bint\s+(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|-?\d+)\s*;/;
    my ($name, $v) = ($1, $2); $v = ($v =~ /^0x/i) ? hex($v) : $v; $v &= 0xffffffff;
    if ($type eq 'id') { printf $ids "  <item type=\"id\" name=\"%s\"/>\n", $name; }
    elsif (!defined_in_res($type, $name)) { push @skipped, "$type/$name"; next; }
    printf $pub "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $type, $name, $v; $n++;
  }
}
print $pub "</resources>\n"; print $ids "</resources>\n";
print "pin-ids: $n public ids pinned from ", scalar(@ARGV), " file(s)", (@skipped ? "; " . scalar(@skipped) . " not defined in any res, not pinned" : ""), "\n";
